package utils;

import com.BelreFen.Clips.VideoMaker.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import model.Category;

public class ResourceUtils {
    /**
     * Category 0 holds the frames and category 1 the effects; the first item of each is "none".
     */
    public static List<Category> getCategories() {
        return Arrays.asList(
                new Category(R.drawable.thumb_none, R.drawable.frame_gold, R.drawable.frame_blue),
                new Category(R.drawable.thumb_none, R.drawable.effect_warm, R.drawable.effect_cool));
    }

    public static List<Integer> toIdList(int[] ids) {
        List<Integer> list = new ArrayList<>();
        for (int id : ids) {
            list.add(id);
        }
        return list;
    }
}
