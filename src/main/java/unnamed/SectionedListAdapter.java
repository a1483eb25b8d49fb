/*
 * Base adapter for a sectioned list: subclasses supply row views, the section mapping and loading
 * hooks, and getView wraps getItemView to trigger loading at the list ends and tell bindView
 * whether a row starts its section. As a scroll listener it keeps an AmazingListView's pinned
 * header in step with the first visible row.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;

import com.brivovia.bsh.widget.AmazingListView;

public abstract class SectionedListAdapter extends BaseAdapter implements
		AbsListView.OnScrollListener, SectionIndexer {

	public static final String TAG = SectionedListAdapter.class.getSimpleName();

	int headerCount = 0;
	int sectionCount = 0;

	boolean loadMoreEnabled = false;
	boolean headerEnabled = false;

	public final View getView(int position, View convertView, ViewGroup parent) {
		final View mainView = getItemView(position, convertView, parent);

		// Drawing the last row with load-more enabled calls onLoadMore, and drawing row 0 with
		// headers enabled calls onLoadHeader. headerCount stays 0 within this class, so the
		// arguments are 1 and -1 unless other code changes it. A one-row list takes only the
		// load-more branch when that is enabled.
		if (position == getCount() - 1 && loadMoreEnabled) {
			onLoadMore(headerCount + 1);
		} else if (position == 0 && headerEnabled) {
			onLoadHeader(headerCount - 1);
		}
		final int sectionPosition = getSectionForPosition(position);
		// A row starts its section when the section's first position equals its own position.
		bindView(mainView, position,
				getPositionForSection(sectionPosition) == position);
		return mainView;
	}

	/**
	 * 0：无效位置或列表为空；2：分区的最后一项；1：其他项
	 */
	public int getItemKind(int position) {
		if (position < 0 || getCount() == 0) {
			return 0;
		}
		final int section = getSectionForPosition(position);
		// Example: sections starting at 0 and 3 make position 2 kind 2. When getPositionForSection
		// returns -1 past the last section, the final section's last row is kind 1.
		int nextSectionPosition = getPositionForSection(section + 1);
		if (nextSectionPosition != -1 && position == nextSectionPosition - 1) {
			return 2;
		}
		return 1;
	}

	public SectionedListAdapter() {
		super();
	}

	public void disableLoadMore() {
		loadMoreEnabled = false;
	}

	public void disableHeader() {
		this.headerEnabled = false;
	}

	public void enableHeader() {
		this.headerEnabled = true;
	}

	public void enableLoadMore() {
		loadMoreEnabled = true;
	}

	protected abstract void onLoadMore(int sectionSize);

	protected abstract void onLoadHeader(int sectionSize);

	public abstract void bindItem(View view, int position, int alpha);

	/**
	 * 更新视图
	 * 
	 * @param view
	 * @param position
	 * @param isSectionHeader
	 *            是否是头部
	 */
	protected abstract void bindView(View view, int position,
			boolean isSectionHeader);

	public abstract View getItemView(int position, View convertView,
			ViewGroup parent);

	public abstract int getSectionForPosition(int position);

	public abstract int getPositionForSection(int section);

	/**
	 * 更新头部视图
	 */
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		if (view instanceof AmazingListView) {
			((AmazingListView) view).updatePinnedView(firstVisibleItem);
		}
	}

	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}
}
