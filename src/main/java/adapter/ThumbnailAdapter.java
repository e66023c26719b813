/*
 * Turns each drawable id in the list into a height-by-height ImageView and routes taps to the
 * owning VideoMakerActivity. A tap on the first position calls applyBorder(null). Any other tap
 * streams the drawable's raw bytes into a file named after its resource entry, then passes that
 * file's path to applyBorder. The isEffect flag, fixed at construction, picks which of the two
 * FileUtils folders gets the file.
 */
package adapter;

import android.util.Log;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.BelreFen.Clips.VideoMaker.VideoMakerActivity;

import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.List;

import utils.FileUtils;

/**
 * Square thumbnails of frames or effects. Item 0 removes the border; another item copies its PNG
 * into the frames folder (the effects folder for effects) and shows it over the video.
 */
public class ThumbnailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final VideoMakerActivity activity;
    private final List<Integer> drawableIds;
    private final int height;
    private final boolean isEffect;

    public ThumbnailAdapter(VideoMakerActivity activity, List<Integer> drawableIds, int height, boolean isEffect) {
        this.activity = activity;
        this.drawableIds = drawableIds;
        this.height = height;
        this.isEffect = isEffect;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ImageView imageView = new ImageView(parent.getContext());
        imageView.setLayoutParams(new RecyclerView.LayoutParams(this.height, this.height));
        // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass wraps the bare
        // ImageView.
        return new RecyclerView.ViewHolder(imageView) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final int drawableId = this.drawableIds.get(position);
        ((ImageView) holder.itemView).setImageResource(drawableId);
        holder.itemView.setOnClickListener(v -> {
            if (position == 0) {
                this.activity.applyBorder(null);
                return;
            }
            // With isEffect false and the entry name frame_gold, this gives the frames folder plus
            // /frame_gold.png; the folder getter also creates the folder.
            String path = (this.isEffect ? FileUtils.getEffectsDir() : FileUtils.getFramesDir())
                    + "/" + this.activity.getResources().getResourceEntryName(drawableId) + ".png";
            try (InputStream in = this.activity.getResources().openRawResource(drawableId)) {
                // REPLACE_EXISTING lets a repeated tap overwrite the earlier copy instead of
                // failing.
                Files.copy(in, Paths.get(path), StandardCopyOption.REPLACE_EXISTING);
                this.activity.applyBorder(path);
            } catch (Exception e) {
                // On any failure applyBorder is skipped, so the shown border stays as it was.
                Log.e("ThumbnailAdapter", "copy failed: " + e);
            }
        });
    }

    @Override
    public int getItemCount() {
        return this.drawableIds.size();
    }
}
