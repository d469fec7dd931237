/*
 * A dialog with a title, a content text and a left and a right button, all built from the
 * dialog_two_button_title layout when the dialog is constructed. The setters change the text of
 * these views and return the dialog, so calls can be chained before show(). setLeftAction and
 * setRightAction wrap a dialog-level OnClickListener that receives the dialog itself. Clicking a
 * button does not dismiss the dialog; the action has to do that.
 */
package com.obrelio.fitness.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;

import com.obrelio.fitness.R;

/**
 * 两个按钮的title 弹窗。
 * - 主要的左右按钮
 */
public class BaseTwoButtonTitleDialog extends AppCompatDialog {

  private TextView mTitle;
  private TextView mConnect;
  private TextView mLeft;
  private TextView mRight;

  public BaseTwoButtonTitleDialog(Context context) {
    super(context, R.style.BaseDialog);
    // The layout is inflated in the constructor rather than in onCreate, so the view fields are
    // set before any setter runs; calling a setter before this would hit null fields.
    init();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  /**
   * Each of these ids must exist in dialog_two_button_title, otherwise findViewById returns null
   * and the matching setter throws.
   */
  private void init() {
    View view = View.inflate(getContext(), R.layout.dialog_two_button_title, null);
    setContentView(view);
    mTitle = view.findViewById(R.id.title);
    mConnect = view.findViewById(R.id.connect);
    mLeft = view.findViewById(R.id.left);
    mRight = view.findViewById(R.id.right);
  }

  public TextView getTitle() {
    return mTitle;
  }

  public BaseTwoButtonTitleDialog setTitleStr(final CharSequence title) {
    mTitle.setText(title);
    return this;
  }

  public TextView getConnect() {
    return mConnect;
  }

  public BaseTwoButtonTitleDialog setConnect(final CharSequence connect) {
    mConnect.setText(connect);
    return this;
  }

  public TextView getLeft() {
    return mLeft;
  }

  public BaseTwoButtonTitleDialog setLeft(final CharSequence left) {
    mLeft.setText(left);
    return this;
  }

  public TextView getRight() {
    return mRight;
  }

  public BaseTwoButtonTitleDialog setRight(final CharSequence right) {
    mRight.setText(right);
    return this;
  }

  /**
   * 点击左边事件
   *
   * @param leftAction .
   * @return .
   */
  public BaseTwoButtonTitleDialog setLeftAction(final OnClickListener leftAction) {
    // Each call replaces the previous click listener on the left button; a null leftAction only
    // fails when the button is clicked.
    mLeft.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(final View v) {
        leftAction.onClick(BaseTwoButtonTitleDialog.this);
      }
    });
    return this;
  }

  /**
   * 右按钮点击事件
   *
   * @param rightAction .
   * @return .
   */
  public BaseTwoButtonTitleDialog setRightAction(final OnClickListener rightAction) {
    // Same as the left button: this replaces any earlier listener, and the action gets this dialog
    // so it can dismiss it.
    mRight.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(final View v) {
        rightAction.onClick(BaseTwoButtonTitleDialog.this);
      }
    });
    return this;
  }

  /**
   * 设置是否点击外面可以撤销该 dialog
   *
   * @param canceledOnTouchOutside .
   */
  public BaseTwoButtonTitleDialog setCancelOnTouchOutside(final boolean canceledOnTouchOutside) {
    setCanceledOnTouchOutside(canceledOnTouchOutside);
    return this;
  }

  /**
   * 设置dismiss 事件。
   *
   * @param listener .
   */
  @Override
  public void setOnDismissListener(final DialogInterface.OnDismissListener listener) {
    super.setOnDismissListener(listener);
  }

  /**
   * 点击事件
   */
  public interface OnClickListener {

    /**
     * dialog is the BaseTwoButtonTitleDialog whose button was clicked.
     */
    void onClick(AppCompatDialog dialog);
  }
}
