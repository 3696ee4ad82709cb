/*
 * Builds a horizontal RecyclerView of CinemaSessionItem date tabs from a list of CinemaSessionBean
 * and tracks which tab is selected. Callers set the sessions, the selected index and an
 * OnSessionSelectedListener before binding. onBind either rebuilds the items and adapter, or, when
 * an earlier bind left a layout manager, only re-marks the selection and refreshes. A tap maps the
 * tapped bean back to its index by curDate and reports it, and indexOfDate finds the index for a
 * yyyyMMdd date.
 */
package com.velreren.android.ticket.moviecomponent.item;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;

import com.velreren.android.ticket.base.binding.BindingItem;
import com.velreren.android.ticket.moviecomponent.LayoutIds;
import com.velreren.android.ticket.moviecomponent.adapter.MovieItemAdapter;
import com.velreren.android.ticket.moviecomponent.databinding.CinemaSessionTimeBinding;
import com.velreren.android.ticket.network.bean.movie.CinemaSessionBean;
import com.velreren.android.ticket.utils.StringUtils2;

import java.util.ArrayList;
import java.util.List;

public class CinemaSessionListItem extends BindingItem<CinemaSessionTimeBinding> {
	
	public interface OnSessionSelectedListener {
		void onSessionSelected(int sessionIndex);
	}
	
	private LinearLayoutManager layoutManager;

	/**
	 * Index into sessions that is highlighted and scrolled to. It stays 0 until setSelectedIndex
	 * or a tap changes it.
	 */
	private int selectedIndex = 0;
	private OnSessionSelectedListener listener;
	private List<CinemaSessionItem> sessionItems;
	private List<CinemaSessionBean> sessions;

	public CinemaSessionListItem(Context ctx) {
		this.context = ctx;
	}
	
	public void setSessions(List<CinemaSessionBean> sessions) {
		// Read at the next bind; setting it alone does not rebuild the shown items.
		this.sessions = sessions;
	}

	public void setSelectedIndex(int idx) {
		selectedIndex = idx;
	}

	public List<CinemaSessionBean> getSessions() {
		return sessions;
	}

	public void setOnSessionSelectedListener(OnSessionSelectedListener listener) {
		this.listener = listener;
	}

	@Override
	public int getLayoutId() {
		return LayoutIds.DiscountPackageLayouts.movie_cinema_session_time_layout;
	}

	@Override
	protected void onBind(final CinemaSessionTimeBinding binding) {
		refreshList(binding);
	}

	private void refreshList(final CinemaSessionTimeBinding binding) {
		// Light path. It is taken only after an earlier bind created the layout manager and item
		// list, and only when rootLayout has no children. It reuses the adapter and just moves the
		// highlight to selectedIndex.
		if (binding.rootLayout.getChildCount() == 0 && layoutManager != null) {
			layoutManager.scrollToPositionWithOffset(selectedIndex, getScrollOffset(selectedIndex));
			for (int i = 0; i < sessionItems.size(); i++) {
				sessionItems.get(i).setSelected((i == selectedIndex) ? true : false);
			}
			(binding.timeRecycler.getAdapter()).notifyDataSetChanged();
		} else {
			// Full rebuild with a new horizontal layout manager, a fresh item per session and a
			// new adapter. This manager is new and has laid out nothing, so the scroll to
			// selectedIndex below gets an offset of 0 from getScrollOffset.
			layoutManager = new LinearLayoutManager(context);
			layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
			binding.timeRecycler.setLayoutManager(layoutManager);
			sessionItems = new ArrayList<>();
			// A null session list gives an empty strip rather than an error.
			if (sessions == null) {
				sessionItems.clear();
			} else {
				for (int i = 0; i < sessions.size(); i++) {
					final CinemaSessionBean bean = sessions.get(i);
					CinemaSessionItem item = new CinemaSessionItem(bean, new CinemaSessionItem.OnSessionClickListener() {
						@Override
						public void onSessionClick(View v, CinemaSessionBean bean) {
							// With no listener set, a tap leaves selectedIndex unchanged as well.
							// The index comes from indexOfSession, so two sessions with the same
							// curDate both report the first one's index.
							if (listener != null) {
								selectedIndex = indexOfSession(bean);
								listener.onSessionSelected(selectedIndex);
							}
						}
					});

					if (selectedIndex == i) {
						item.setSelected((true));
					} else {
						item.setSelected((false));
					}

					sessionItems.add(item);
				}
			}
			((LinearLayoutManager) binding.timeRecycler.getLayoutManager()).scrollToPositionWithOffset(selectedIndex, getScrollOffset(selectedIndex));
			MovieItemAdapter timeAdapter = new MovieItemAdapter(sessionItems);
			binding.timeRecycler.setAdapter(timeAdapter);
		}
	}

	/**
	 * Returns three times the width of the target tab's view. For example, a 120px tab gives 360,
	 * which scrollToPositionWithOffset uses as the distance from the start edge. A position with
	 * no laid-out view gives 0.
	 */
	private int getScrollOffset(final int targetPos) {
		View view = layoutManager.findViewByPosition(targetPos);
		if (view == null) {
			return 0;
		}

		int viewWidth = view.getWidth();
		return viewWidth * 3;
	}
	
	/**
	 * Finds the first session whose curDate equals the bean's. An empty list or no match falls
	 * back to 0, the first tab.
	 */
	private int indexOfSession(CinemaSessionBean bean) {
		if (sessions == null || sessions.size() == 0) {
			return 0;
		}
		
		for (int i = 0; i < sessions.size(); i++) {
			if (TextUtils.equals(sessions.get(i).curDate, bean.curDate)) {
				return i;
			}
		}
		return 0;
	}
	
	/**
	 * Maps a yyyyMMdd date to a session index by shortening it with toShortDate and comparing it
	 * to each curDate, so "20190305" matches a curDate of "3-5". Null beans are skipped. A blank
	 * date, an empty list or no match returns 0.
	 */
	public int indexOfDate(String date) {
		if (sessions == null || sessions.size() == 0) {
			return 0;
		}
		
		if (StringUtils2.isBlank(date)) {
			return 0;
		}
		
		date = toShortDate(date);
		
		for (int i = 0; i < sessions.size(); i++) {
			CinemaSessionBean bean = sessions.get(i);
			if (bean != null) {
				if (TextUtils.equals(bean.curDate, date)) {
					return i;
				}
			}
		}
		return 0;
	}
	
	// Turns a yyyyMMdd date into month-day without leading zeros, e.g. "20190305" -> "3-5".
	public String toShortDate(String date) {
		try {
			// Only a leading zero is dropped from each two-digit part, so "20191205" gives "12-5"
			// and "20191030" gives "10-30".
			date = (date.substring(4, 6).startsWith("0") ? date.substring(4, 6).substring(1, 2) : date.substring(4, 6)) + "-" + (date.substring(6, 8).startsWith("0") ? date.substring(6, 8).substring(1, 2) : date.substring(6, 8));
		} catch (Exception e) {
			// A date too short for the substrings lands here and is returned unchanged; for
			// example, "2019" stays "2019".
			e.printStackTrace();
		}
		return date;
	}
}
