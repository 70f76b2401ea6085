/*
 * Checks the sign-up tab: its SlidingTabLayout of course types, each backed by a pager page that
 * holds a paged course list. list() fetches a page's RecyclerView and waits for a given course
 * count plus the footer. names() scrolls to every adapter position, so it also reads rows that are
 * off screen. The test pages the first type to its end and opens one course's page.
 */
package com.wellano.chat.carfriend_bf.module_main.home;

import android.content.Intent;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.flyco.tablayout.SlidingTabLayout;
import com.wellano.chat.carfriend_bf.lib_common.activity.HtlmActivity;
import com.wellano.chat.carfriend_bf.module_main.FromMainTest;
import com.wellano.chat.carfriend_bf.module_main.R;
import com.wellano.chat.carfriend_bf.module_main.activity.MainActivity;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** The sign-up tab of the main screen: the school's courses by type (HomeSignUpFragment). */
public class HomeSignUpFragmentTest extends FromMainTest {

    @Test
    public void coursesOfEachTypeInPagesOpenTheirPage() {
        MainActivity main = openMain();
        click(main.findViewById(R.id.baoming_layout));
        final SlidingTabLayout tabs = main.findViewById(R.id.commonTab);
        waitFor(new Condition() {
            @Override
            public boolean holds() {
                // The type titles appear after the tab opens, so the wait is for the third title
                // view to exist.
                return tabs.getTitleView(2) != null;
            }
        });
        assertEquals(Arrays.asList("C1手动挡", "C2自动挡", "摩托车"), Arrays.asList(tabs.getTitleView(0).getText().toString(),
                tabs.getTitleView(1).getText().toString(), tabs.getTitleView(2).getText().toString()));

        // the first page of the first type, then the next page as the user scrolls to the end
        RecyclerView c1 = list(main, 0, 6);
        assertEquals(Arrays.asList("C1普通班", "C1VIP班", "C1周末班", "C1晚间班", "C1大学生班", "C1陪练班"), names(c1));
        swipeUp(c1);
        list(main, 0, 8);
        assertEquals(Arrays.asList("C1普通班", "C1VIP班", "C1周末班", "C1晚间班", "C1大学生班", "C1陪练班", "C1女士班", "C1包过班"),
                names(c1));
        // past the last page the list says there is no more
        swipeUp(c1);
        assertEquals(View.VISIBLE, c1.findViewById(R.id.ll_end).getVisibility());
        // 9 items are 8 courses and the footer, which now shows ll_end. No further page is added.
        assertEquals(9, c1.getAdapter().getItemCount());

        // Position 7 is C1包过班, whose page has id 12. Its holder exists because names() last laid
        // out the list at that position.
        click(c1.findViewHolderForAdapterPosition(7).itemView.findViewById(R.id.itemLayout));
        Intent page = started(HtlmActivity.class);
        assertEquals(server.url() + "/m/beifang/banxinginfo.html?id=12", page.getStringExtra("url"));
        assertEquals("班型介绍", page.getStringExtra("title"));

        // another type's tab shows its own courses
        click(tabs.getTitleView(2));
        // Tab 2 holds a single course.
        assertEquals(Arrays.asList("D证摩托班"), names(list(main, 2, 1)));
    }

    /** The course list of a tab once it shows this many courses. */
    private static RecyclerView list(MainActivity main, int tab, final int courses) {
        ViewPager pager = main.findViewById(R.id.signupPager);
        // Reaches the tab's course list through the fragment the pager adapter gives for that
        // position.
        final RecyclerView list = ((FragmentStatePagerAdapter) pager.getAdapter()).getItem(tab).getView().findViewById(R.id.courseRecycle);
        waitFor(new Condition() {
            @Override
            public boolean holds() {
                // the courses and the list's footer
                return list.getAdapter().getItemCount() == courses + 1;
            }
        });
        return list;
    }

    private static List<String> names(RecyclerView list) {
        List<String> names = new ArrayList<String>();
        // Stops one short of the item count to skip the footer. Each position is scrolled to,
        // measured and laid out at the list's current size, so its holder exists before its name
        // is read.
        for (int i = 0; i < list.getAdapter().getItemCount() - 1; i++) {
            list.scrollToPosition(i);
            list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
            list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
            names.add(text(list.findViewHolderForAdapterPosition(i).itemView, R.id.courseName));
        }
        return names;
    }
}
