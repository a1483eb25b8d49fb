/*
 * Collects a title, icon kind, message or custom content view, and up to two button labels with
 * listeners, then inflates custom_dialog and binds them onto a CustomDialog. Setters return the
 * builder for chaining and can be called in any order; no view is touched until apply. Resource-id
 * setters resolve their text at once through the context, and the button setters never store a
 * null listener, replacing it with a DismissClickListener. create builds a dialog with the
 * CustomDialog style, while apply can fill a dialog made elsewhere, as UpdateDialog does.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.brivovia.bsh.R;

/** Dialog生成器 */
public class DialogBuilder {

	/**
	 * 对话框单击按钮时，执行自定义事件
	 */
	DialogInterface.OnClickListener positiveListener, negativeListener;
	/**
	 * 对话框标题
	 */
	String title;
	/**
	 * 对话框主体文字
	 */
	String message;
	/**
	 * 确定按钮
	 */
	String positiveText;
	/**
	 * 取消按钮
	 */
	String negativeText;
	/**
	 * 0 为无图标，1 为应用图标
	 */
	int iconType;
	/**
	 * Used only when message is null, in which case apply replaces the content area's children
	 * with this view.
	 */
	View contentView;

	protected Context context;

	/**
	 * 构造方法
	 * 
	 * @param context
	 */
	public DialogBuilder(Context context) {
		this.context = context;
	}

	/**
	 * 创建一个CustomDialog
	 * 
	 * @return 返回一个自定义样式的CustomDialog
	 */
	public CustomDialog create() {
		CustomDialog dialog = new CustomDialog(this.context, R.style.CustomDialog);
		return apply(dialog);
	}

	/**
	 * 应用所有参数
	 * 
	 * @param dialog
	 * @return
	 */
	public CustomDialog apply(CustomDialog dialog) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.custom_dialog, null);
		dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		((TextView) layout.findViewById(R.id.title)).setText(title);
		ImageView iconView = (ImageView) layout.findViewById(R.id.dialog_icon);
		// iconType 0 hides the icon and 1 shows the app icon; any other value shows the view
		// without setting an image here.
		if (iconType == 0) {
			iconView.setVisibility(View.GONE);
		} else {
			iconView.setVisibility(View.VISIBLE);
			if (iconType == 1) {
				iconView.setImageResource(R.drawable.icon);
			}
		}

		// A label makes the button show; a click listener is attached only when one is stored, and
		// PositiveClickListener receives both this builder and the dialog.
		if (positiveText != null) {
			((TextView) layout.findViewById(R.id.positive_btn_text))
					.setText(positiveText);
			if (this.positiveListener != null) {
				layout.findViewById(R.id.positive_btn).setOnClickListener(
						new PositiveClickListener(this, dialog));
			}
		} else {
			layout.findViewById(R.id.positive_btn).setVisibility(View.GONE);
		}

		// Mirrors the positive branch for the negative button and NegativeClickListener.
		if (negativeText != null) {
			((TextView) layout.findViewById(R.id.negative_btn_text))
					.setText(negativeText);
			if (this.negativeListener != null) {
				layout.findViewById(R.id.negative_btn).setOnClickListener(
						new NegativeClickListener(this, dialog));
			}
		} else {
			layout.findViewById(R.id.negative_btn).setVisibility(View.GONE);
		}

		// With neither label, the whole button row is hidden, not just the two buttons.
		if (positiveText == null && negativeText == null) {
			layout.findViewById(R.id.dialog_button_layout).setVisibility(
					View.GONE);
		}
		
		// A lone positive button gets 40dp side margins converted by density; at density 2.0 that
		// is 80px on each side.
		if (positiveText != null && negativeText == null)
		{
			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)layout.findViewById(R.id.positive_btn).getLayoutParams();
			float density = context.getResources().getDisplayMetrics().density;
			lp.leftMargin = (int) (40 * density);
			lp.rightMargin = (int) (40 * density);
		}

		// message takes precedence: when both message and contentView are set, the content view is
		// ignored.
		if (message != null)
			((TextView) layout.findViewById(R.id.message)).setText(message);
		else if (contentView != null) {
			((LinearLayout) layout.findViewById(R.id.content_layout))
					.removeAllViews();
			((LinearLayout) layout.findViewById(R.id.content_layout))
					.addView(contentView);
		}
		dialog.setContentView(layout);
		return dialog;
	}

	/**
	 * 对话框图标类型：0 无图标，1 应用图标
	 * 
	 * @param iconType
	 */
	public DialogBuilder setIconType(int iconType) {
		this.iconType = iconType;
		return this;
	}
	
	public DialogBuilder setPositiveButton(int positiveTextId, DialogInterface.OnClickListener listener)
	{
		this.positiveText = (String)context.getText(positiveTextId);
		// A null listener is swapped for a DismissClickListener built on this builder, so the
		// button still gets a handler.
		if (listener == null)
		{
			this.positiveListener = new DismissClickListener(this);
		}
		else
			this.positiveListener = listener;
		return this;
	}

	/***
	 * 设置自己对话框主体内容View
	 * 
	 * @param contentView
	 */
	public DialogBuilder setContentView(View contentView) {
		this.contentView = contentView;
		return this;
	}

	public DialogBuilder setMessage(String message) {
		this.message = message;
		return this;
	}

	public DialogBuilder setPositiveButton(String positiveText,
			DialogInterface.OnClickListener listener) {
		this.positiveText = positiveText;
		if (listener == null)
			this.positiveListener = new DismissClickListener(this);
		else
			this.positiveListener = listener;
		return this;
	}
	
	/**
	 * Does nothing for a null or empty array, leaving any earlier content view in place. Otherwise
	 * each item becomes an inflated text row in a vertical layout wrapped in a ScrollView, which
	 * becomes the content view; it only appears if message stays null.
	 */
	public void setItems(String[] items)
	{
		if (items != null && items.length > 0)
		{
			ScrollView scrollView = new ScrollView(context);
			scrollView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			LinearLayout layout = new LinearLayout(context);
			layout.setOrientation(LinearLayout.VERTICAL);
			layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			for (int i = 0; i < items.length; i++)
			{
				TextView itemView = (TextView)inflater.inflate(R.layout.custom_dialog_text_list_item, null);
				itemView.setText(items[i]);
				layout.addView(itemView);
			}
			
			scrollView.addView(layout);
			setContentView(scrollView);
		}
	}

	public DialogBuilder setMessageRes(int messageId) {
		this.message = (String)context.getText(messageId);
		return this;
	}

	public DialogBuilder setNegativeButton(int negativeTextId,
			DialogInterface.OnClickListener listener) {
		this.negativeText = (String)context.getText(negativeTextId);
		if (listener == null)
			this.negativeListener = new DismissClickListener(this);
		else
			this.negativeListener = listener;
		return this;
	}

	public DialogBuilder setTitle(String title) {
		this.title = title;
		return this;
	}

	public DialogBuilder setNegativeButton(String negativeText,
			DialogInterface.OnClickListener listener) {
		this.negativeText = negativeText;
		if (listener == null)
			this.negativeListener = new DismissClickListener(this);
		else
			this.negativeListener = listener;
		return this;
	}

	public DialogBuilder setTitleRes(int titleId) {
		this.title = (String)context.getText(titleId);
		return this;
	}

}
