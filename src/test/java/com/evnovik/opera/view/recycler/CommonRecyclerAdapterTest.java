/*
 * Checks the shared recycler adapter through a small subclass that records which item names get
 * bound. The tests cover header and footer position shifts, the order in which data types become
 * view types, insertion at the front, time text, artist-name joining, and grid item offsets. They
 * also cover how LoadingPage classifies null, empty and filled data. Two tests attach the adapter
 * to a real RecyclerView and lay it out so that views are actually created and bound.
 */
package com.evnovik.opera.view.recycler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.evnovik.opera.AppTest;
import com.evnovik.opera.R;
import com.evnovik.opera.view.LoadingPage;
import com.evnovik.opera.view.recycler.adapter.CommonRecyclerAdapter;
import com.evnovik.opera.view.recycler.holder.RecyclerViewHolder;
import com.evnovik.opera.view.recycler.itemdecoration.GridItemDecoration;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class CommonRecyclerAdapterTest extends AppTest {

    /**
     * The data type is kept as an Object, so any value can serve as a type key. The adapter maps
     * it to a view type number.
     */
    static class Item implements AdapterModel {
        final Object type;
        final String name;

        Item(Object type, String name) {
            this.type = type;
            this.name = name;
        }

        public Object getDataType() {
            return type;
        }
    }

    /**
     * Every data type uses the same layout, so the tests depend only on position and type
     * bookkeeping. convert records the name of each data item it binds.
     */
    static class Adapter extends CommonRecyclerAdapter<Item> {
        final List<String> bound = new ArrayList<String>();

        @Override
        protected int inflateItemView(int dataType) {
            return R.layout.item_home;
        }

        @Override
        public void convert(RecyclerViewHolder holder, Item result) {
            bound.add(result.name);
        }

        /**
         * Exposes the adapter's protected stringForTime to the test.
         */
        String time(int ms) {
            return stringForTime(ms);
        }
    }

    @Test
    public void headerAndFooterShiftPositionsAndNewTypesAreRegistered() {
        Adapter adapter = new Adapter();
        // Two distinct type keys let the test check that view types are numbered by first
        // appearance: 1001 becomes 0 and 1002 becomes 1.
        Object song = 1001, video = 1002;
        adapter.setmDatas(new ArrayList<Item>(Arrays.asList(new Item(song, "a"), new Item(video, "b"), new Item(song, "c"))));
        adapter.setCustomHeaderView(new TextView(RuntimeEnvironment.getApplication()));
        adapter.setCustomFooterView(new TextView(RuntimeEnvironment.getApplication()));
        // Three items plus one header and one footer make 5. Data positions therefore run from 1
        // to 3, with the header at 0 and the footer at 4.
        assertEquals(5, adapter.getItemCount());
        assertEquals(CommonRecyclerAdapter.VIEW_TYPES.HEADER, adapter.getItemViewType(0));
        assertEquals(CommonRecyclerAdapter.VIEW_TYPES.FOOTER, adapter.getItemViewType(4));
        assertEquals(0, adapter.getItemViewType(1));
        assertEquals(1, adapter.getItemViewType(2));
        assertEquals(0, adapter.getItemViewType(3));

        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        // All five positions go through create and bind, yet only the three data items reach
        // convert, in order. Header and footer views are not bound as data.
        for (int position = 0; position < 5; position++) {
            adapter.onBindViewHolder(adapter.onCreateViewHolder(parent, adapter.getItemViewType(position)), position);
        }
        assertEquals(Arrays.asList("a", "b", "c"), adapter.bound);
        // getLastData is the last item of the data list, not of the adapter positions, so the
        // footer does not count.
        assertEquals("c", adapter.getLastData().name);
    }

    private static void layOut(RecyclerView list) {
        // An exact 1000 by 1000 measure and layout makes the RecyclerView create and bind its
        // children. Without it, getChildAt would return null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 1000);
    }

    @Test
    public void itemAddedAtFrontIsShownFirst() {
        RecyclerView list = new RecyclerView(RuntimeEnvironment.getApplication());
        list.setLayoutManager(new LinearLayoutManager(RuntimeEnvironment.getApplication()));
        Adapter adapter = new Adapter();
        adapter.setmDatas(new ArrayList<Item>(Arrays.asList(new Item(1, "a"), new Item(1, "b"))));
        list.setAdapter(adapter);
        layOut(list);
        // After the second layout, only the new item is bound, so "n" comes last in the bind
        // record even though it takes the first position. The two existing views are not bound
        // again.
        adapter.addItemAtFront(new Item(1, "n"));
        layOut(list);
        assertEquals(Arrays.asList("a", "b", "n"), adapter.bound);
    }

    @Test
    public void timeTextAndArtistNames() {
        Adapter adapter = new Adapter();
        // 65000 ms is 1 minute 5 seconds, giving "01:05". 3725000 ms is 1 hour 2 minutes 5
        // seconds, giving "1:02:05" with the hour shown.
        assertEquals("01:05", adapter.time(65000));
        assertEquals("1:02:05", adapter.time(3725000));
        // Exactly three hours formats as "00:00", as this assertion records.
        assertEquals("00:00", adapter.time(3 * 3600 * 1000));

        RecyclerViewHolder holder = new RecyclerViewHolder(new View(RuntimeEnvironment.getApplication()));
        // getArtistName joins names with "、" behind a " - " prefix and returns an empty string for
        // null. getArtistNameSubtrack joins them without the prefix.
        assertEquals(" - A、B", holder.getArtistName(Arrays.asList("A", "B")));
        assertEquals("", holder.getArtistName(null));
        assertEquals("A、B", holder.getArtistNameSubtrack(Arrays.asList("A", "B")));
    }

    @Test
    public void gridOffsetsStepByColumnAfterTheHeader() {
        RecyclerView list = new RecyclerView(RuntimeEnvironment.getApplication());
        // Four columns and a header: position 0 is the header, positions 1 to 4 fill the first
        // row, and position 5 starts the second row.
        list.setLayoutManager(new GridLayoutManager(RuntimeEnvironment.getApplication(), 4));
        Adapter adapter = new Adapter();
        List<Item> items = new ArrayList<Item>();
        for (int i = 0; i < 5; i++) {
            items.add(new Item(1, "" + i));
        }
        adapter.setmDatas(items);
        adapter.setCustomHeaderView(new TextView(RuntimeEnvironment.getApplication()));
        list.setAdapter(adapter);
        layOut(list);

        GridItemDecoration decoration = new GridItemDecoration(RuntimeEnvironment.getApplication());
        float padding = RuntimeEnvironment.getApplication().getResources().getDimension(R.dimen.content_padding);
        // The expected left offset falls by step for each column. For example, padding 10 and
        // common_divid 6 give a step of -2, so the lefts are 10, 12, 14 and 16, each cast to int.
        float step = (RuntimeEnvironment.getApplication().getResources().getDimension(R.dimen.common_divid) - padding) / 2;
        int[] left = new int[6];
        for (int position = 0; position < 6; position++) {
            Rect rect = new Rect();
            // This relies on all six children fitting in the 1000 pixel layout, so that child
            // index equals adapter position.
            decoration.getItemOffsets(rect, list.getChildAt(position), list, null);
            left[position] = rect.left;
        }
        // The header gets no left offset.
        assertEquals(0, left[0]);
        for (int column = 0; column < 4; column++) {
            assertEquals((int) (padding - step * column), left[column + 1]);
        }
        // Position 5 is column 0 again, so it gets the same left offset as position 1.
        assertEquals(left[1], left[5]);
    }

    @Test
    public void loadingPageChecksNullEmptyAndFilledData() {
        LoadingPage page = new LoadingPage(RuntimeEnvironment.getApplication(), "");
        // A null list counts as an error, an empty list as empty and a list with any element as
        // success. A null plain object is an error too.
        assertEquals(LoadingPage.LoadResult.STATE_ERROR, page.check((List<String>) null));
        assertEquals(LoadingPage.LoadResult.STATE_EMPTY, page.check(Collections.emptyList()));
        assertEquals(LoadingPage.LoadResult.STATE_SUCCESS, page.check(Arrays.asList("x")));
        assertEquals(LoadingPage.LoadResult.STATE_ERROR, page.check((Object) null));
        // An adapter with no data returns null from getLastData instead of failing.
        assertNull(new Adapter().getLastData());
    }
}
