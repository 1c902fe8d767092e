/*
 * Builds the app's bottom-sheet and centered dialogs from layouts and keeps the current dialog of
 * each kind in a field. Every show method dismisses the previous dialog of its kind first, so at
 * most one photo, confirm, comment and add-shop dialog is open at a time; the timed notice from
 * showDialog is not tracked. Buttons are wired to the caller's listener, which tells them apart by
 * view id. Only the ICallBack comment variant handles its own buttons.
 */
package com.bm.meiya.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.bm.meiya.R;
import com.bm.meiya.i.ICallBack;

/**
 * The app's small shared dialogs. Their buttons report to the caller's listener by their ids.
 */
public class DialogManager {
    private static DialogManager instance;
    /**
     * Each field is null after its dismiss method runs. A dialog closed by touching outside keeps
     * its field until the next show or dismiss of that kind.
     */
    private Dialog addPicDialog, ensureDialog, commentDialog, addShopDialog;

    public static DialogManager getInstance() {
        if (instance == null) {
            instance = new DialogManager();
        }
        return instance;
    }

    private static Dialog create(Context context, int layout) {
        Dialog dialog = new Dialog(context);
        // The no-title feature has to be requested before setContentView, as Android requires.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(layout);
        // A transparent window background lets the layout draw its own background.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    private static void dismiss(Dialog dialog) {
        // Checking isShowing makes dismiss harmless on a dialog that was already cancelled or
        // never shown.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /** Camera / album choice at the bottom; tv_addpic_camera and tv_addpic_photo go to listener. */
    public void showAddpicDialog(Context context, String cameraText, String albumText, View.OnClickListener listener) {
        dismissAddPicDialog();
        addPicDialog = create(context, R.layout.dm_addpic);
        TextView camera = (TextView) addPicDialog.findViewById(R.id.tv_addpic_camera);
        TextView photo = (TextView) addPicDialog.findViewById(R.id.tv_addpic_photo);
        // An empty or null label falls back to the default camera or album text.
        camera.setText(TextUtils.isEmpty(cameraText) ? "拍照" : cameraText);
        photo.setText(TextUtils.isEmpty(albumText) ? "从相册选择" : albumText);
        camera.setOnClickListener(listener);
        photo.setOnClickListener(listener);
        Window window = addPicDialog.getWindow();
        // Bottom gravity with full width and wrap height makes the dialog sit as a sheet along the
        // bottom edge.
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        addPicDialog.show();
    }

    public void dismissAddPicDialog() {
        dismiss(addPicDialog);
        addPicDialog = null;
    }

    /** Message with tv_exit_left (ok) and tv_exit_right (cancel) going to listener. */
    public void showSelectDialog(Context context, String msg, String okText, String cancelText, View.OnClickListener listener) {
        dismissEnsureDialog();
        ensureDialog = create(context, R.layout.dm_select);
        ((TextView) ensureDialog.findViewById(R.id.tv_dm_select_msg)).setText(msg);
        TextView ok = (TextView) ensureDialog.findViewById(R.id.tv_exit_left);
        TextView cancel = (TextView) ensureDialog.findViewById(R.id.tv_exit_right);
        ok.setText(okText);
        cancel.setText(cancelText);
        // Both buttons share one listener, which tells them apart by id. Clicks do not close the
        // dialog here, so the listener has to call dismissEnsureDialog.
        ok.setOnClickListener(listener);
        cancel.setOnClickListener(listener);
        ensureDialog.show();
    }

    public void dismissEnsureDialog() {
        dismiss(ensureDialog);
        ensureDialog = null;
    }

    /** Comment input; the entered text goes to callBack when bt_comment is clicked. */
    public void showCommentDialog(final Activity activity, final ICallBack callBack) {
        final EditText input = showComment(activity, "评论", "发表");
        commentDialog.findViewById(R.id.bt_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissCommentDialog();
            }
        });
        commentDialog.findViewById(R.id.bt_comment).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = input.getText().toString();
                // Blank or whitespace-only input shows a toast and leaves the dialog open;
                // otherwise the untrimmed text is passed on.
                if (text.trim().isEmpty()) {
                    Toast.makeText(activity, "请输入评论内容!", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Dismissing before the callback means a dialog opened by the callback is not
                // closed right after by this handler.
                dismissCommentDialog();
                callBack.callBack(text);
            }
        });
    }

    public void showCommentDialog(Object tag, Activity activity, View.OnClickListener listener, TextWatcher watcher) {
        showCommentDialog(tag, activity, listener, watcher, "评论", "发表");
    }

    /** Comment input reporting to watcher; bt_cancel and bt_comment (tagged with tag) go to listener. */
    public void showCommentDialog(Object tag, Activity activity, View.OnClickListener listener, TextWatcher watcher,
                                  String title, String buttonText) {
        showComment(activity, title, buttonText).addTextChangedListener(watcher);
        View comment = commentDialog.findViewById(R.id.bt_comment);
        // The tag rides on bt_comment, so the listener can read it back with v.getTag().
        comment.setTag(tag);
        comment.setOnClickListener(listener);
        // Cancel also goes to the listener, which then has to call dismissCommentDialog; nothing
        // here closes the dialog on click.
        commentDialog.findViewById(R.id.bt_cancel).setOnClickListener(listener);
    }

    private EditText showComment(Activity activity, String title, String buttonText) {
        dismissCommentDialog();
        commentDialog = create(activity, R.layout.dm_comment);
        ((TextView) commentDialog.findViewById(R.id.tv_dm_comment_title)).setText(title);
        ((TextView) commentDialog.findViewById(R.id.bt_comment)).setText(buttonText);
        Window window = commentDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The soft keyboard opens together with the dialog.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        commentDialog.show();
        return (EditText) commentDialog.findViewById(R.id.et_dm_comment);
    }

    public void dismissCommentDialog() {
        dismiss(commentDialog);
        commentDialog = null;
    }

    /** Message with a tv_dl_addshop_add button going to listener. */
    public void showAddShopDialog(Context context, String msg, String buttonText, View.OnClickListener listener) {
        dismissAddShopDialog();
        addShopDialog = create(context, R.layout.dm_addshop);
        ((TextView) addShopDialog.findViewById(R.id.tv_dm_addshop_msg)).setText(msg);
        TextView add = (TextView) addShopDialog.findViewById(R.id.tv_dl_addshop_add);
        add.setText(buttonText);
        // Clicks do not close this dialog, so the listener has to call dismissAddShopDialog.
        add.setOnClickListener(listener);
        addShopDialog.show();
    }

    public void dismissAddShopDialog() {
        dismiss(addShopDialog);
        addShopDialog = null;
    }

    /**
     * Shows msg for a moment in a width x height dp box after a follow, and marks the follow
     * button as followed ("已关注"), enabled as given.
     */
    public void showDialog(Context context, int width, int height, String msg, boolean enabled, View button) {
        // Only a TextView gets the followed label, but any non-null view still gets the enabled
        // state.
        if (button instanceof TextView) {
            ((TextView) button).setText("已关注");
        }
        if (button != null) {
            button.setEnabled(enabled);
        }
        final Dialog notice = create(context, R.layout.dm_notice);
        TextView text = (TextView) notice.findViewById(R.id.tv_dm_notice);
        text.setText(msg);
        // width and height are dp values, converted with Utils.dp2px before the window is sized.
        notice.getWindow().setLayout(Utils.dp2px(context, width), Utils.dp2px(context, height));
        notice.show();
        // The notice is dismissed 1500 ms later through a post on its own text view. It is not
        // stored, so no dismiss method reaches it.
        text.postDelayed(new Runnable() {
            @Override
            public void run() {
                dismiss(notice);
            }
        }, 1500);
    }
}
