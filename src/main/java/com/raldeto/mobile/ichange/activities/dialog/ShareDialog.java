/*
 * Dialog offering two share targets, moments or friends, plus a cancel button. Every button uses
 * the same click handler. Picking a target dismisses the dialog and reports it to the listener set
 * through setListener, together with the view given at construction. The constructor also builds a
 * second dialog whose option buttons are wired to the same handler.
 */
package com.raldeto.mobile.ichange.activities.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.raldeto.mobile.ichange.R;

/**
 * Dialog for choosing where to share on WeChat (moments or friends)
 */
public class ShareDialog extends Dialog implements android.view.View.OnClickListener {

  /**
   * Types of locations user can share image/description to
   */
  public static enum ShareTarget {
    /**
     * This dialog's click handler only produces IMAGE_MOMENT and IMAGE_FRIEND.
     */
    IMAGE_MOMENT,
    IMAGE_FRIEND,
    TEXT_MOMENT,
    TEXT_FRIEND,
    MOMENT,
    FRIEND
  }

  /**
   * Listen to icon click, and deliver location selection back to callback.
   */
  public static interface OnWeChatSelectedListener {
    /**
     * v is the view passed to the dialog's constructor, not the icon that was clicked.
     */
    public void onWeChatSelected(View v, ShareTarget target);
  }

  private Dialog optionsDialog;
  private View shareView;
  private ShareDialog.OnWeChatSelectedListener listener;

  boolean shareEnabled = false;
  ShareTarget selectedTarget = null;

  /**
   * The cancelable flag and cancel listener go to the Dialog superclass; shareView is kept only to
   * be handed to the callback.
   */
  public ShareDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener, View shareView) {
    super(context, cancelable, cancelListener);
    optionsDialog = new Dialog(context);
    optionsDialog.setContentView(R.layout.share_mode_dialog);
    optionsDialog.setTitle("Share Using");

    // These option buttons route to onClick too, but their ids match no case there, so a click on
    // them only dismisses this dialog.
    optionsDialog.findViewById(R.id.share_image_button).setOnClickListener(this);
    optionsDialog.findViewById(R.id.share_description_button).setOnClickListener(this);

    this.shareView = shareView;
    this.setTitle(context.getString(R.string.share_dialog_title));

  }

  public void setListener(OnWeChatSelectedListener listener) {
    this.listener = listener;
  }

  /** Called when the dialog is first created. */
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Views can only be looked up after setContentView, so the share listeners are wired here
    // rather than in the constructor.
    setContentView(R.layout.share_dialog_layout);

    ImageView moments = (ImageView) findViewById(R.id.wechat_moments_image);
    moments.setOnClickListener(this);

    ImageView friends = (ImageView) findViewById(R.id.wechat_friends_image);
    friends.setOnClickListener(this);

    Button cancel = (Button) findViewById(R.id.share_cancel_button);
    cancel.setOnClickListener(this);
  }

  @Override
  public void onClick(View v) {
    // The dialog closes before the listener runs; when no listener is set, any click just closes
    // it.
    dismiss();
    if (listener != null) {
      switch (v.getId()) {
        case R.id.wechat_moments_image:
          listener.onWeChatSelected(shareView, ShareTarget.IMAGE_MOMENT);
          break;
        case R.id.wechat_friends_image:
          listener.onWeChatSelected(shareView, ShareTarget.IMAGE_FRIEND);
          break;
        case R.id.share_cancel_button:
          this.dismiss();
          break;
      }
    }
  }
}
