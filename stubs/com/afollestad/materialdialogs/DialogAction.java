// Stand-in for material-dialogs 0.9.6.0's DialogAction (it needs the old support library): see MaterialDialog.
package com.afollestad.materialdialogs;

public enum DialogAction {
    POSITIVE, NEGATIVE
}
