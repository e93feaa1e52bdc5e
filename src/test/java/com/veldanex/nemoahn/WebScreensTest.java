/*
 * Opens the notice board, the program info boards and the push log directly with Robolectric, and
 * checks what they read from StandIn's web API. listOpensDetail is shared by the board tests. It
 * waits for the expected row count and checks the first title, then clicks the first row, builds
 * the detail activity that click started, and waits for its WebView to receive data containing
 * that title. The push log test also drives the list's scroll listener by hand to check that
 * reaching the bottom loads the next page only once.
 */
package com.veldanex.nemoahn;

import static com.veldanex.nemoahn.Screens.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/** The notice, information and push log screens, reading the stand-in web API. */
@RunWith(RobolectricTestRunner.class)
public class WebScreensTest {

	@Before
	public void start() throws Exception {
		AppStart.fresh();
		standin.StandIn.start();
	}

	/** Ends the screens Screens opened. */
	@After
	public void end() {
		// Activities built directly with Robolectric.buildActivity here are not opened through
		// Screens.
		Screens.closeAll();
	}
	private static String cellText(ListView list, int position, int id) {
		// Asks the adapter for a new row view instead of reading the list's children, so any
		// position can be read whether or not the list laid it out, such as position 24 of the
		// push log.
		View cell = list.getAdapter().getView(position, null, list);
		return ((TextView) cell.findViewById(id)).getText().toString();
	}

	/** Waits for the list, checks its first row, opens it and checks the detail page shows it. */
	private static void listOpensDetail(Activity board, int rows, String firstTitle, Class<?> detailClass) {
		ListView list = board.findViewById(R.id.listView);
		AppStart.waitFor(() -> list.getAdapter().getCount() == rows);
		assertEquals(firstTitle, cellText(list, 0, R.id.titleTextView));
		// Calls the list's item click listener as a tap on row 0 would.
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);

		Intent open = Screens.started(board, detailClass);
		Activity detail = Robolectric.buildActivity((Class<Activity>) detailClass, open).setup().get();
		WebView page = detail.findViewById(R.id.webView);
		// Non-null once the detail screen has passed data to its WebView with loadData.
		AppStart.waitFor(() -> shadowOf(page).getLastLoadData() != null);
		assertTrue(shadowOf(page).getLastLoadData().data.contains(firstTitle));
	}

	@Test
	public void noticeListShowsTheNoticesAndOpensOne() {
		NoticeActivity notices = Robolectric.buildActivity(NoticeActivity.class).setup().get();
		assertEquals("Notices", ((TextView) notices.findViewById(R.id.titleTextView)).getText().toString());
		ListView list = notices.findViewById(R.id.listView);
		// The notice board lists three notices; the first is also the one opened in
		// listOpensDetail.
		AppStart.waitFor(() -> list.getAdapter().getCount() == 3);
		assertEquals("2024-04-10", cellText(list, 0, R.id.dateTextView));
		listOpensDetail(notices, 3, "Service maintenance on Sunday night", NoticeDetailActivity.class);
	}

	@Test
	public void programInfoShowsTheVersionAndOpensFaqManualAndPolicy() throws Exception {
		ProgramInfoActivity info = Robolectric.buildActivity(ProgramInfoActivity.class).setup().get();
		assertEquals("1.8.11", ((TextView) info.findViewById(R.id.versionNameTextView)).getText().toString());

		// Each label is both the text clicked on the info screen and the title its board shows.
		// The second value is the first row's title, and details[i] is the detail activity that
		// row must open.
		String[][] boards = { { "FAQ", "How do I add a gateway?" }, { "Manual", "Getting started" },
				{ "Policy", "Terms of service" } };
		Class<?>[] details = { InfoFaqDetailActivity.class, InfoManualDetailActivity.class, InfoPolicyDetailActivity.class };
		for (int i = 0; i < boards.length; i++) {
			click(info, boards[i][0]);
			Activity board = Screens.follow(shadowOf(info).getNextStartedActivity()).get();
			assertEquals(boards[i][0], ((TextView) board.findViewById(R.id.titleTextView)).getText().toString());
			listOpensDetail(board, 2, boards[i][1], details[i]);
		}
	}

	@Test
	public void pushLogListsTheGatewaysEntriesAndLoadsTheNextPageAtTheBottom() throws Exception {
		// The JID extra selects whose push log is listed.
		Intent intent = new Intent().putExtra("JID", "gw010001@vendor.example");
		PushLogActivity log = Robolectric.buildActivity(PushLogActivity.class, intent).setup().get();
		ListView list = log.findViewById(R.id.listView);
		// The first page holds 20 entries, newest first: row 0 is entry 25. The second page must
		// then add the remaining 5, for 25 in all.
		AppStart.waitFor(() -> list.getAdapter().getCount() == 20);
		assertEquals("Front door opened (25)", cellText(list, 0, R.id.msgTextView));
		assertTrue(cellText(list, 0, R.id.dateTextView).startsWith("2024/06/01 "));

		// the user scrolls to the last row and lets go
		AbsListView.OnScrollListener scroll = ReflectionHelpers.getField(list, "mOnScrollListener");
		// First visible row 10 plus 10 visible rows reaches row 19, the last of the 20 listed.
		scroll.onScroll(list, 10, 10, 20);
		scroll.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		// and flings again before that page came: it is still loaded once
		scroll.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		// Ends at 25, not 30: the second idle event must not fetch the same page again.
		AppStart.waitFor(() -> list.getAdapter().getCount() == 25);
		assertEquals("Outlet turned off (1)", cellText(list, 24, R.id.msgTextView));
		// Real time and a looper idle give any second request the chance to arrive before the
		// count is checked again.
		Thread.sleep(500);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals(25, list.getAdapter().getCount());
	}
}
