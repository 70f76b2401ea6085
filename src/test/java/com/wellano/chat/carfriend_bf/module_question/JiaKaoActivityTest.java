/*
 * Walks through the question bank's home screen for a licence class and subject, and each screen
 * it opens: sequential, random, not-done, topic, chapter and new-rules practice, recite mode, the
 * stored and wrong lists, the mock exam with its countdown, scoring, upload and result screen, and
 * the rankings by period. Answers are checked in the local database through row and count queries
 * on the xiaoche, user, record and score tables, and server-side effects through server.store().
 * The private helpers answer a question using its stored right option, check the type mix of a
 * drawn mock paper, and find ranking pages by the tags FragmentPagerAdapter gives its fragments.
 * Time is moved forward by idling the main looper, which runs the exam countdown.
 */
package com.wellano.chat.carfriend_bf.module_question;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.wellano.chat.carfriend_bf.lib_common.bean.Questions;
import com.wellano.chat.carfriend_bf.lib_common.constant.GlobalParameter;
import com.wellano.chat.carfriend_bf.lib_common.utils.PreferenceUtils;
import com.wellano.chat.carfriend_bf.module_main.login.LoginActivity;
import com.wellano.chat.carfriend_bf.module_question.bean.ZhuangXiangBean;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The bank's home and what it opens: practice in each mode, the topic, wrong and stored lists. */
public class JiaKaoActivityTest extends QuestionBankTest {

    /**
     * The ViewPager id shared by the practice screen's question pages.
     */
    private static final int PAGER = R.id.dati_viewPager;

    /**
     * Builds the row from the adapter instead of reading laid-out children, so any row can be read
     * whether or not it is shown.
     */
    private static String topRow(View subjectPage, int position, int id) {
        ListView top = subjectPage.findViewById(R.id.lv_tiku);
        return text(top.getAdapter().getView(position, null, top), id);
    }

    private static View question(PracticeAcitvity practice, int position) {
        return page(practice, PAGER, position);
    }

    /** Answers the question on a page, right or wrong; returns its ID. */
    private static String answer(PracticeAcitvity practice, int position, boolean right) {
        View page = question(practice, position);
        // q[0] is the question's ID and q[2] its right option counted from 1, so one is subtracted
        // for the tap.
        String[] q = question(page);
        int rightOption = Integer.parseInt(q[2]) - 1;
        // (r + 1) % 2 never equals r: a right option 0 gives 1, 1 gives 0, 2 gives 1, 3 gives 0,
        // so the wrong tap always lands on one of the first two options, which every question has.
        tapOption(page, right ? rightOption : (rightOption + 1) % 2);
        return q[0];
    }

    @Test
    public void homeShowsEachSubjectsCountsAndTodaysTopTen() {
        final JiaKaoActivity home = openHome("C1/C2/C3", 1);
        assertEquals("小车", text(home, R.id.title_other));
        assertEquals(0, currentItem(home, R.id.viewPager));
        // The count reads answered over total, 0 of the 104 subject-1 questions for this class.
        assertEquals("0/104", text(page(home, 0), R.id.tv_shunxu_nums));
        assertEquals("0/56", text(page(home, 1), R.id.tv_shunxu_nums));
        // The top lists load asynchronously; subject 1 needs two rows because its second row is
        // checked below.
        waitFor(new Condition() {
            @Override
            public boolean holds() {
                return ((ListView) page(home, 1).findViewById(R.id.lv_tiku)).getCount() > 0
                        && ((ListView) page(home, 0).findViewById(R.id.lv_tiku)).getCount() > 1;
            }
        });
        // today's best of car subject 1, and of car subject 4
        assertEquals("小红", topRow(page(home, 0), 0, R.id.tv_nick_top));
        assertEquals("98分", topRow(page(home, 0), 0, R.id.tv_score_top));
        assertEquals("22分00秒", topRow(page(home, 0), 0, R.id.tv_time_top));
        assertEquals("老王", topRow(page(home, 0), 1, R.id.tv_nick_top));
        assertEquals("老王", topRow(page(home, 1), 0, R.id.tv_nick_top));
        assertEquals("96分", topRow(page(home, 1), 0, R.id.tv_score_top));

        // subject 4 is kept for the next start; the class opens the class choice
        click(home, R.id.title_bk_promised_tv);
        assertEquals(1, currentItem(home, R.id.viewPager));
        // The class title finishes the home and opens the class choice with the current class
        // marked.
        click(home, R.id.title_other);
        assertTrue(home.isFinishing());
        CarTypeActivity choice = next(home, CarTypeActivity.class);
        assertEquals(View.VISIBLE, choice.findViewById(R.id.iv_xuanzhong1_chexing).getVisibility());
        back(home);
        assertEquals(4, carType().getInt("kemu", 0));
    }

    @Test
    public void sequentialPracticeKeepsAnswersTheWrongBookAndThePosition() {
        final JiaKaoActivity home = openHome("C1/C2/C3", 1);
        click(page(home, 0), R.id.ll_shunxu);
        final PracticeAcitvity practice = next(home, PracticeAcitvity.class);
        assertEquals("1/104", text(practice, R.id.alltest_nums));

        // a wrong answer is kept in its mode's column and enters the wrong book; no page turn
        String wrongId = answer(practice, 0, false);
        // Joins the chosen answer in SHUNXU with the right one in ANSWERTRUE for the same ID.
        String[] kept = row("select a.SHUNXU, a.CUOTI, u.ANSWERTRUE from xiaoche a join user u on a.ID = u.ID where a.ID = ?", wrongId);
        // A stored answer that differs from ANSWERTRUE is how a wrong answer is recorded.
        assertTrue(kept[0] != null && !kept[0].equals(kept[2]));
        assertEquals("1", kept[1]);
        assertEquals("1", text(practice, R.id.wrong_nums));
        assertEquals(View.VISIBLE, question(practice, 0).findViewById(R.id.xiangjie_dati).getVisibility());
        // A wrong answer leaves the pager on page 0, so the test turns to page 1 by hand.
        assertEquals(0, currentItem(practice, PAGER));

        // a right answer turns the page
        ((ViewPager) practice.findViewById(PAGER)).setCurrentItem(1);
        String rightId = answer(practice, 1, true);
        assertEquals("1", text(practice, R.id.right_nums));
        waitFor(new Condition() {
            @Override
            public boolean holds() {
                // A right answer turns to the next page after a delay, hence the wait for page 2.
                return currentItem(practice, PAGER) == 2;
            }
        });
        assertEquals("0", row("select CUOTI from xiaoche where ID = ?", rightId)[0]);

        // leaving asks first, then the position is kept
        click(practice, R.id.title_back);
        Dialog ask = ShadowDialog.getLatestDialog();
        // The exit message counts both answers, one right and one wrong.
        assertEquals("您本次做了2道题,答对1题，答错1题，确认退出吗？",
                ((TextView) ask.findViewById(R.id.txt_msg)).getText().toString());
        ask.findViewById(R.id.btn_pos).performClick();
        assertTrue(practice.isFinishing());
        back(practice);
        // jilu stores the pager position at exit, 2, which the next sequential practice resumes
        // from.
        assertEquals("2", row("select jilu from record where chexing = 'xiaoche' and kemu = 1 and typeName = '顺序'")[0]);
        waitFor(new Condition() {
            @Override
            public boolean holds() {
                return text(page(home, 0), R.id.tv_shunxu_nums).equals("2/104");
            }
        });

        // the next sequential practice goes on where it stopped
        click(page(home, 0), R.id.ll_shunxu);
        PracticeAcitvity again = next(home, PracticeAcitvity.class);
        // Position 2 is shown as 3/104 because the count starts from 1.
        assertEquals(2, currentItem(again, PAGER));
        assertEquals("3/104", text(again, R.id.alltest_nums));
        back(again);

        // not done: all but the two answered
        click(page(home, 0), R.id.ll_weizuo);
        PracticeAcitvity undone = next(home, PracticeAcitvity.class);
        // 104 questions less the two answered leaves 102.
        assertEquals("1/102", text(undone, R.id.alltest_nums));
        String first = question(question(undone, 0))[0];
        assertTrue(!first.equals(wrongId) && !first.equals(rightId));
        answer(undone, 0, true);
        // An answer in not-done practice goes into the WEIZUO column instead of SHUNXU.
        assertEquals(row("select ANSWERTRUE from user where ID = ?", first)[0],
                row("select WEIZUO from xiaoche where ID = ?", first)[0]);
    }

    @Test
    public void randomPracticeLeavesTheSequentialOrder() {
        JiaKaoActivity home = openHome("C1/C2/C3", 1);
        click(page(home, 0), R.id.ll_suiji);
        PracticeAcitvity random = next(home, PracticeAcitvity.class);
        String id = answer(random, 0, true);
        assertEquals(row("select ANSWERTRUE from user where ID = ?", id)[0],
                row("select SUIJI from xiaoche where ID = ?", id)[0]);
        // Random practice writes SUIJI only, leaving SHUNXU null, so the sequential order is
        // untouched.
        assertNull(row("select SHUNXU from xiaoche where ID = ?", id)[0]);
        back(random);

        click(page(home, 0), R.id.ll_shunxu);
        PracticeAcitvity sequential = next(home, PracticeAcitvity.class);
        // Sequential practice still starts from the first question, 1001, then 1002.
        assertEquals("1001", question(question(sequential, 0))[0]);
        assertEquals("1002", question(question(sequential, 1))[0]);
    }

    @Test
    public void reciteModeShowsAnswersAndStoredQuestionsAreListed() {
        final JiaKaoActivity home = openHome("C1/C2/C3", 1);
        click(page(home, 0), R.id.ll_shunxu);
        final PracticeAcitvity practice = next(home, PracticeAcitvity.class);

        // recite mode shows the explanation and takes no answer; answer mode hides it again
        click(practice, R.id.title_bk_promised_tv);
        waitFor(new Condition() {
            @Override
            public boolean holds() {
                return question(practice, 0).findViewById(R.id.xiangjie_dati).getVisibility() == View.VISIBLE;
            }
        });
        String id = answer(practice, 0, false);
        // In recite mode a tap records nothing, so SHUNXU stays null.
        assertNull(row("select SHUNXU from xiaoche where ID = ?", id)[0]);
        click(practice, R.id.title_bk_promise_tv);
        waitFor(new Condition() {
            @Override
            public boolean holds() {
                return question(practice, 0).findViewById(R.id.xiangjie_dati).getVisibility() == View.GONE;
            }
        });

        // storing
        click(practice, R.id.ll_jiaojuan);
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
        assertEquals("1", row("select SHOUCANG from xiaoche where ID = ?", id)[0]);
        waitFor(new Condition() {
            @Override
            public boolean holds() {
                // The home still shows 0/104, because the tap in recite mode was not counted as an
                // answer.
                return text(page(home, 0), R.id.tv_shunxu_nums).equals("0/104");
            }
        });
        back(practice);

        // the stored list, by chapter; un-storing takes the question out
        click(page(home, 0), R.id.rl_collection_jiakao);
        CollectionActivity stored = next(home, CollectionActivity.class);
        assertEquals("我的收藏", text(stored, R.id.title_content));
        assertEquals("1题", text(stored, R.id.tv_num_allcollection));
        ListView chapters = stored.findViewById(R.id.lv_collection);
        // Subject 1 has four chapters, each listed with its stored count.
        assertEquals(4, chapters.getCount());
        assertEquals("1题", text(chapters.getAdapter().getView(0, null, chapters), R.id.tv_num_collection_item));
        click(stored, R.id.rl_allcollection);
        PracticeAcitvity storedPractice = next(stored, PracticeAcitvity.class);
        assertEquals("1/1", text(storedPractice, R.id.alltest_nums));
        // The same button un-stores the question, setting SHOUCANG back to "0".
        click(storedPractice, R.id.ll_jiaojuan);
        assertEquals("取消成功", ShadowToast.getTextOfLatestToast());
        assertEquals("0", row("select SHOUCANG from xiaoche where ID = ?", id)[0]);
        back(storedPractice);
        // The count is read again on return, so it drops to 0题.
        assertEquals("0题", text(stored, R.id.tv_num_allcollection));
    }

    @Test
    public void wrongBookIsPractisedUntilAnsweredRight() {
        final JiaKaoActivity home = openHome("C1/C2/C3", 1);
        click(page(home, 0), R.id.ll_shunxu);
        PracticeAcitvity practice = next(home, PracticeAcitvity.class);
        String id = answer(practice, 0, false);
        waitFor(new Condition() {
            @Override
            public boolean holds() {
                // A wrong answer still counts as answered, giving 1/104.
                return text(page(home, 0), R.id.tv_shunxu_nums).equals("1/104");
            }
        });
        back(practice);

        click(page(home, 0), R.id.rl_error_jiakao);
        CollectionActivity wrong = next(home, CollectionActivity.class);
        assertEquals("我的错题", text(wrong, R.id.title_content));
        assertEquals("1题", text(wrong, R.id.tv_num_allcollection));
        assertEquals("查看所有错题", text(wrong, R.id.tv_allcollection));
        click(wrong, R.id.rl_allcollection);
        PracticeAcitvity again = next(wrong, PracticeAcitvity.class);
        // The wrong list's only question is the one answered wrongly; a right answer clears its
        // CUOTI.
        assertEquals(id, answer(again, 0, true));
        assertEquals("0", row("select CUOTI from xiaoche where ID = ?", id)[0]);
        back(again);
        assertEquals("0题", text(wrong, R.id.tv_num_allcollection));
    }

    @Test
    public void topicsChaptersAndNewQuestionsArePractised() {
        JiaKaoActivity home = openHome("C1/C2/C3", 1);
        click(page(home, 0), R.id.ll_zhuangxiang);
        ZhuanXiangActivity topics = next(home, ZhuanXiangActivity.class);
        assertEquals("专项练习", text(topics, R.id.title_content));
        // The new-rules entry is hidden for subject 1 and shown for subject 4, as the next test
        // checks.
        assertEquals(View.GONE, topics.findViewById(R.id.rl_new_qustions).getVisibility());

        // one entry per tag with its count ("" shows as 其他)
        GridView grid = topics.findViewById(R.id.gridview_zhuanxiang);
        // Both stay -1 until a matching name is found; the loop keeps the last matching index.
        int speed = -1;
        int other = -1;
        for (int i = 0; i < grid.getCount(); i++) {
            String name = ((ZhuangXiangBean) grid.getItemAtPosition(i)).getName();
            speed = name.equals("速度") ? i : speed;
            other = name.equals("") ? i : other;
        }
        // Shared filter for subject 1 questions of class C1; counts come from the database, so the
        // checks follow the bank's data.
        String bank = "from user where KEMU = 1 and LICENSETYPE like '%C1%' and ";
        int speedCount = count("select count(*) " + bank + "MORETYPES like '%速度%'");
        assertEquals(speedCount + "题", text(grid.getAdapter().getView(speed, null, grid), R.id.tv_num_test));
        assertEquals("其他", text(grid.getAdapter().getView(other, null, grid), R.id.tv_title_zhuanxiang));
        assertEquals(count("select count(*) " + bank + "MORETYPES = ''") + "题",
                text(grid.getAdapter().getView(other, null, grid), R.id.tv_num_test));
        // performItemClick takes the row view, its position and its id; here the position serves
        // as the id.
        grid.performItemClick(grid.getAdapter().getView(speed, null, grid), speed, speed);
        PracticeAcitvity topic = next(topics, PracticeAcitvity.class);
        assertEquals("1/" + speedCount, text(topic, R.id.alltest_nums));
        String id = answer(topic, 0, true);
        assertTrue(row("select MORETYPES from user where ID = ?", id)[0].contains("速度"));
        assertEquals(row("select ANSWERTRUE from user where ID = ?", id)[0],
                row("select ZHUANXIANG from xiaoche where ID = ?", id)[0]);
        back(topic);

        // chapters of subject 1 with their counts
        click(topics, R.id.rl_zhuanxiang);
        CollectionActivity chapters = next(topics, CollectionActivity.class);
        assertEquals("章节练习", text(chapters, R.id.title_content));
        ListView list = chapters.findViewById(R.id.lv_collection);
        assertEquals(4, list.getCount());
        View first = list.getAdapter().getView(0, null, list);
        assertEquals("道路交通安全法律、法规和规章", text(first, R.id.tv_collection_item));
        // STRTPPE = 1 selects the first chapter's questions.
        int chapterCount = count("select count(*) " + bank + "STRTPPE = 1");
        assertEquals(chapterCount + "题", text(first, R.id.tv_num_collection_item));
        list.performItemClick(first, 0, 0);
        PracticeAcitvity chapter = next(chapters, PracticeAcitvity.class);
        assertEquals("1/" + chapterCount, text(chapter, R.id.alltest_nums));
    }

    @Test
    public void newRulesQuestionsOfSubject4TakeMultipleChoiceAnswers() {
        JiaKaoActivity home = openHome("C1/C2/C3", 4);
        click(page(home, 1), R.id.ll_zhuangxiang);
        ZhuanXiangActivity topics = next(home, ZhuanXiangActivity.class);
        assertEquals(View.VISIBLE, topics.findViewById(R.id.rl_new_qustions).getVisibility());
        click(topics, R.id.rl_new_qustions);
        PracticeAcitvity practice = next(topics, PracticeAcitvity.class);
        // The new-rules set holds six questions.
        assertEquals("1/6", text(practice, R.id.alltest_nums));

        // 8410 is a multiple choice question (ABD): marks, then the commit button
        ((ViewPager) practice.findViewById(PAGER)).setCurrentItem(4);
        View page = question(practice, 4);
        assertEquals("8410", question(page)[0]);
        assertEquals("多选题", text(page, R.id.tv_detail_type));
        tapOption(page, 0);
        tapOption(page, 1);
        tapOption(page, 3);
        // Tapping marks alone stores nothing; the answer is kept only on commit.
        assertNull(row("select ZHUANXIANG from xiaoche where ID = 8410")[0]);
        click(page, R.id.btn_commit_xuanxiang);
        // Options 0, 1 and 3 are stored as their 1-based digits, "124", and count as one right
        // answer.
        assertEquals("124", row("select ZHUANXIANG from xiaoche where ID = 8410")[0]);
        assertEquals("1", text(practice, R.id.right_nums));
    }

    // ---- mock exams and rankings ----

    /** Logs in as 13800000001 (小明, user 10001): the login's cookie and stored account. */
    private static void login() {
        // Uses a session the test server opens for user 10001, and stores the name and nickname
        // the app reads for uploads.
        session(server.store().openSession("10001"));
        PreferenceUtils.setUserName("13800000001");
        PreferenceUtils.setNickName("小明");
    }

    /** Opens the mock exam of a subject page; checks its cover; returns what "开始考试" starts. */
    private Intent startExam(JiaKaoActivity home, int subjectPage, String kemu, String rules, String bank) {
        click(page(home, subjectPage), R.id.rl_monikaoshi_tiku);
        MockTestActivity cover = next(home, MockTestActivity.class);
        assertEquals("全真模拟考试", text(cover, R.id.title_content));
        assertEquals(kemu, text(cover, R.id.tv_kemu_mocktest));
        assertEquals(rules, text(cover, R.id.tv_biaozhun_mocktest));
        assertEquals(bank, text(cover, R.id.tv_tiku_mocktest));
        click(cover, R.id.tv_button_mocktest);
        assertTrue(cover.isFinishing());
        // The exam's intent is taken from the cover instead of being launched, so the caller can
        // open MockTestDetail with it.
        Intent exam = shadowOf(cover).getNextStartedActivity();
        back(cover);
        return exam;
    }

    private static void assertPaper(Intent exam, int trueFalse, int single, int multiple) {
        // Each question's TYPE indexes byType directly: 1 true-false, 2 single choice, 3 multiple
        // choice.
        List<Questions> paper = (List<Questions>) exam.getSerializableExtra("dataMockTest");
        int[] byType = new int[4];
        Set<Integer> ids = new HashSet<Integer>();
        for (Questions q : paper) {
            byType[q.getTYPE()]++;
            ids.add(q.getID());
        }
        // Compared as one string so a failure shows all three counts; car subject 1 gives
        // "40,60,0", 100 questions.
        assertEquals(trueFalse + "," + single + "," + multiple, byType[1] + "," + byType[2] + "," + byType[3]);
        // A set of the same size as the paper proves no question was drawn twice.
        assertEquals(paper.size(), ids.size());
        // dataID carries one ID per drawn question.
        assertEquals(paper.size(), exam.getIntegerArrayListExtra("dataID").size());
    }

    @Test
    public void mockPaperIsDrawnByTypeForEachClassAndSubject() {
        JiaKaoActivity car = openHome("C1/C2/C3", 1);
        Intent k1 = startExam(car, 0, "科目一", "100题,45分钟", "小车(C1,C2,C3)");
        assertPaper(k1, 40, 60, 0);
        assertEquals(1, k1.getIntExtra("KeMu", 0));
        assertEquals("xiaoche", k1.getStringExtra("table"));
        // Car subject 4: 20 + 20 + 10 = 50 questions, matching the cover's 50题.
        assertPaper(startExam(car, 1, "科目四", "50题,30分钟", "小车(C1,C2,C3)"), 20, 20, 10);
        back(car);

        JiaKaoActivity moto = openHome("D/E/F", 1);
        // Motorcycle subject 1: 20 + 30 = 50 questions, with no multiple choice.
        assertPaper(startExam(moto, 0, "科目一", "50题,45分钟", "摩托车(D,E,F)"), 20, 30, 0);
        assertPaper(startExam(moto, 1, "科目四", "50题,45分钟", "摩托车(D,E,F)"), 20, 20, 10);
    }

    @Test
    public void mockExamIsScoredUploadedAndRanked() {
        login();
        JiaKaoActivity home = openHome("D/E/F", 1);
        // an answer from practice stays out of the exam's counts
        click(page(home, 0), R.id.ll_shunxu);
        PracticeAcitvity practice = next(home, PracticeAcitvity.class);
        // The question answered in practice, to be avoided in the exam below.
        String practised = answer(practice, 0, true);
        back(practice);

        final MockTestDetail exam = open(MockTestDetail.class, startExam(home, 0, "科目一", "50题,45分钟", "摩托车(D,E,F)"));
        // A 45-minute exam starts just under 45:00, showing 44:5x.
        assertTrue(text(exam, R.id.title_content).startsWith("倒计时 44:5"));
        // Idling the main looper for a minute runs the countdown to 43:5x.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        assertTrue(text(exam, R.id.title_content).startsWith("倒计时 43:5"));
        // If the paper starts with the practised question, page 1 is used, so the exam's counts
        // are shown to start from zero whatever practice recorded.
        int p = question(page(exam, R.id.score_viewPager, 0))[0].equals(practised) ? 1 : 0;
        ((ViewPager) exam.findViewById(R.id.score_viewPager)).setCurrentItem(p);
        // Taps the right option, counted from 1 in q[2].
        tapOption(page(exam, R.id.score_viewPager, p), Integer.parseInt(question(page(exam, R.id.score_viewPager, p))[2]) - 1);
        assertEquals("1", text(exam, R.id.right_nums));
        assertEquals("0", text(exam, R.id.wrong_nums));

        // submitted by the button: 2 points a question for motorcycles
        click(exam, R.id.ll_jiaojuan2);
        Dialog ask = ShadowDialog.getLatestDialog();
        // One right answer at 2 points each gives 2 points.
        assertEquals("您已经回答了1题,考试得分2分，确认交卷吗？",
                ((TextView) ask.findViewById(R.id.txt_msg)).getText().toString());
        ask.findViewById(R.id.btn_pos).performClick();
        assertTrue(exam.isFinishing());
        ExamResultActivity result = next(exam, ExamResultActivity.class);
        assertEquals("2分", text(result, R.id.tv_exam_fenshu));
        // About one minute passed, so the time used reads 01:0x.
        assertTrue(text(result, R.id.tv_exam_time).startsWith("01:0"));
        assertEquals("0", text(result, R.id.tv_exam_wrong));
        // 50 questions less the one answered leaves 49 not done.
        assertEquals("49", text(result, R.id.tv_exam_donot));
        assertEquals(R.drawable.icon_exam_no_pass,
                shadowOf(((ImageView) result.findViewById(R.id.img_exam_result_show)).getDrawable()).getCreatedFromResId());

        // the score row, uploaded for the logged-in user: the server's id is kept
        assertEquals("50,2,1,4,1", joined(row("select QUESTION_COUNT, SCORE, KEMU_TYPE, PRACTICETYPE, RIGHT_COUNT from score")));
        waitFor(new Condition() {
            @Override
            public boolean holds() {
                // UPLOAD stays "0" until the server answers with the new score's id.
                return !row("select UPLOAD from score")[0].equals("0");
            }
        });
        List<JsonObject> kept = server.store().table("examScores");
        // The last stored score is the one just uploaded.
        JsonObject mine = kept.get(kept.size() - 1);
        assertEquals(row("select UPLOAD from score")[0], mine.get("ID").getAsString());
        assertEquals("10001,小明,2,4,1", mine.get("USER_ID").getAsString() + "," + mine.get("NICKNAME").getAsString() + ","
                + mine.get("SCORE").getAsString() + "," + mine.get("PRACTICETYPE").getAsString() + "," + mine.get("KEMU_TYPE").getAsString());

        // ranked today among the motorcycle subject 1 scores, and listed with my own scores
        click(result, R.id.rel_exam_paihang);
        RankingActivity ranking = next(result, RankingActivity.class);
        final View today = rankingPage(ranking, 0);
        waitFor(new Condition() {
            @Override
            public boolean holds() {
                // The second-place row shows once at least two scores have loaded.
                return shows(today, R.id.ll_paihang_two);
            }
        });
        assertEquals("阿杰", text(today, R.id.tv_nick_paiming_one));
        // With 2 points the new score ranks second today, behind 阿杰.
        assertEquals("小明", text(today, R.id.tv_nick_paiming_two));
        assertEquals("2分", text(today, R.id.tv_score_paihang_two));
        ListView mine2 = (ListView) page(ranking, R.id.rankPager, 1).findViewById(R.id.lv_myGride_ranking);
        assertEquals("2分", text(mine2.getAdapter().getView(0, null, mine2), R.id.tv_gride_item));

        // turned sideways, the screen comes back with the same subject's pages
        final RankingActivity turned = (RankingActivity) controller(ranking).recreate().get();
        waitFor(new Condition() {
            @Override
            public boolean holds() {
                return shows(rankingPage(turned, 0), R.id.ll_paihang_two);
            }
        });
        assertEquals("阿杰", text(rankingPage(turned, 0), R.id.tv_nick_paiming_one));
        ListView turnedMine = (ListView) page(turned, R.id.rankPager, 1).findViewById(R.id.lv_myGride_ranking);
        assertEquals("2分", text(turnedMine.getAdapter().getView(0, null, turnedMine), R.id.tv_gride_item));
    }

    private static String joined(String[] values) {
        return android.text.TextUtils.join(",", values);
    }

    /** The rankings page of the ranking screen (its other page holds my own scores). */
    private static Fragment rankings(RankingActivity ranking) {
        // FragmentPagerAdapter tags its fragments "android:switcher:<pager id>:<position>";
        // position 0 is the rankings page.
        return ranking.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.rankPager + ":0");
    }

    /** A period page of the rankings (0 today, 1 week, 2 month, 3 all). */
    private static View rankingPage(RankingActivity ranking, int period) {
        // The period pages sit in the rankings fragment's own child fragment manager.
        Fragment page = rankings(ranking).getChildFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.score_viewPager + ":" + period);
        // Null when the period page has not been created yet; shows treats that as not shown.
        return page == null ? null : page.getView();
    }

    @Test
    public void mockExamEndsByBackKeyOrWhenTheTimeIsUp() {
        JiaKaoActivity car = openHome("C1/C2/C3", 4);
        MockTestDetail exam = open(MockTestDetail.class, startExam(car, 1, "科目四", "50题,30分钟", "小车(C1,C2,C3)"));
        // Car subject 4 runs 30 minutes, so the countdown starts at 29:5x.
        assertTrue(text(exam, R.id.title_content).startsWith("倒计时 29:5"));
        // other keys keep their use; back asks, and "继续答题" stays in the exam
        exam.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        assertNull(ShadowDialog.getLatestDialog());
        exam.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("继续答题", ((TextView) ask.findViewById(R.id.btn_neg)).getText().toString());
        ask.findViewById(R.id.btn_neg).performClick();
        assertTrue(!ask.isShowing() && !exam.isFinishing());
        exam.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos).performClick();
        assertTrue(exam.isFinishing());
        assertEquals(ExamResultActivity.class.getName(), shadowOf(exam).getNextStartedActivity().getComponent().getClassName());
        // logged out: kept on the phone only
        assertEquals("0,0,4,1", joined(row("select SCORE, UPLOAD, KEMU_TYPE, PRACTICETYPE from score")));
        back(exam);
        back(car);

        // time up: the paper is handed in as it is, scored as the button would (motorcycles 2 points)
        JiaKaoActivity moto = openHome("D/E/F", 1);
        MockTestDetail timed = open(MockTestDetail.class, startExam(moto, 0, "科目一", "50题,45分钟", "摩托车(D,E,F)"));
        // The first question is answered right before time runs out.
        tapOption(page(timed, R.id.score_viewPager, 0), Integer.parseInt(question(page(timed, R.id.score_viewPager, 0))[2]) - 1);
        // Idling 45 minutes uses up the whole time, which hands the paper in.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(45));
        assertEquals("考试结束", text(timed, R.id.title_content));
        assertTrue(timed.isFinishing());
        Intent result = shadowOf(timed).getNextStartedActivity();
        // One right answer at 2 points for motorcycles gives 2, the same as a handed-in paper.
        assertEquals(2, result.getIntExtra("score", -1));
        assertEquals(1, result.getIntExtra("rightNums", -1));
        // The timed exam's score row is stored with PRACTICETYPE 4.
        assertEquals("2", row("select SCORE from score where PRACTICETYPE = 4")[0]);
    }

    @Test
    public void resultOpensItsWrongQuestionsPostAndRetake() {
        final JiaKaoActivity home = openHome("C1/C2/C3", 1);
        // the subject 4 page was used before (its ranking looked at)
        click(page(home, 1), R.id.rl_ranking_tiku);
        final RankingActivity subject4 = next(home, RankingActivity.class);
        waitFor(new Condition() {
            @Override
            public boolean holds() {
                return shows(rankingPage(subject4, 0), R.id.ll_paihang_one);
            }
        });
        back(subject4);

        MockTestDetail exam = open(MockTestDetail.class, startExam(home, 0, "科目一", "100题,45分钟", "小车(C1,C2,C3)"));
        View first = page(exam, R.id.score_viewPager, 0);
        String wrongId = question(first)[0];
        int right = Integer.parseInt(question(first)[2]) - 1;
        // The same wrong-option formula as answer, so this first question is always answered
        // wrong.
        tapOption(first, (right + 1) % 2);
        assertEquals("1", text(exam, R.id.wrong_nums));
        click(exam, R.id.ll_jiaojuan2);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos).performClick();
        ExamResultActivity result = next(exam, ExamResultActivity.class);
        // No right answers gives 0 points; 100 questions less one answered leaves 99.
        assertEquals("0分", text(result, R.id.tv_exam_fenshu));
        assertEquals("1", text(result, R.id.tv_exam_wrong));
        assertEquals("99", text(result, R.id.tv_exam_donot));

        // this exam's wrong questions
        click(result, R.id.rel_exam_seerong);
        CollectionActivity wrong = next(result, CollectionActivity.class);
        assertEquals("本次错题", text(wrong, R.id.title_content));
        assertEquals("1题", text(wrong, R.id.tv_num_allcollection));
        click(wrong, R.id.rl_allcollection);
        PracticeAcitvity again = next(wrong, PracticeAcitvity.class);
        assertEquals("1/1", text(again, R.id.alltest_nums));
        assertEquals(wrongId, question(question(again, 0))[0]);
        back(again);
        back(wrong);

        // posting needs a login
        click(result, R.id.rel_exam_push);
        assertEquals("请登录", ShadowToast.getTextOfLatestToast());
        // Posting a result while logged out shows 请登录 and starts the login screen.
        assertEquals(LoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        // retake: one new exam, of this subject; starting it closes the result
        click(result, R.id.rel_exam_agan);
        Intent retake = shadowOf(home).getNextStartedActivity();
        assertEquals(MockTestActivity.class.getName(), retake.getComponent().getClassName());
        assertEquals(1, retake.getIntExtra("KeMu", 0));
        // Only one new exam is started by the retake.
        assertNull(shadowOf(home).getNextStartedActivity());
        MockTestActivity cover = open(MockTestActivity.class, retake);
        click(cover, R.id.tv_button_mocktest);
        // Starting the retake's exam closes the old result screen.
        assertTrue(result.isFinishing());
    }

    @Test
    public void rankingsShowTodayWeekMonthAndAllTime() {
        JiaKaoActivity home = openHome("C1/C2/C3", 1);
        click(page(home, 0), R.id.rl_ranking_tiku);
        final RankingActivity ranking = next(home, RankingActivity.class);
        waitFor(new Condition() {
            @Override
            public boolean holds() {
                // Waiting for the third-place row ensures today's list has loaded its top three.
                return shows(rankingPage(ranking, 0), R.id.ll_paihang_three);
            }
        });
        View today = rankingPage(ranking, 0);
        assertEquals("小红", text(today, R.id.tv_nick_paiming_one));
        assertEquals("98分", text(today, R.id.tv_score_paihang_one));
        assertEquals("22分00秒", text(today, R.id.tv_time_paihang_one));
        assertEquals("示例驾校", text(today, R.id.tv_school_paiming_one));
        assertEquals("老王", text(today, R.id.tv_nick_paiming_two));
        assertEquals("阿杰", text(today, R.id.tv_nick_paiming_three));
        ListView rest = today.findViewById(R.id.lv_score_fragment);
        // Skipping the header rows gives the first ordinary row, which is fourth place, shown as
        // 04.
        View fourth = rest.getAdapter().getView(rest.getHeaderViewsCount(), null, rest);
        assertEquals("04", text(fourth, R.id.num_paihang));
        assertEquals("大刘", text(fourth, R.id.tv_nick_paiming));

        // the month leaves out last month's 100; all time has it first, with each user's best once
        assertEquals("小红", topOf(ranking, 1));
        assertEquals("小红", topOf(ranking, 2));
        assertEquals("小芳", topOf(ranking, 3));
        View all = rankingPage(ranking, 3);
        assertEquals("小红", text(all, R.id.tv_nick_paiming_two));
        assertEquals("98分", text(all, R.id.tv_score_paihang_two));

        // no exam taken here yet: my scores are empty
        click(ranking, R.id.title_bk_promised_tv);
        assertEquals(View.VISIBLE, page(ranking, R.id.rankPager, 1).findViewById(R.id.iv_no_message).getVisibility());
        back(ranking);

        // the server out of reach: told so, and the refresh stops
        GlobalParameter.httpxcbUrl = "http://127.0.0.1:1";
        click(page(home, 0), R.id.rl_ranking_tiku);
        final RankingActivity offline = next(home, RankingActivity.class);
        waitFor(new Condition() {
            @Override
            public boolean holds() {
                return "网络异常！".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        // After the failure the refresh indicator is stopped, not left spinning.
        assertTrue(!((SwipeRefreshLayout) rankingPage(offline, 0).findViewById(R.id.srl_refresh)).isRefreshing());
    }

    /** Whether a view of a ranking page (its top three come with the data) shows. */
    private static boolean shows(View page, int id) {
        // Handles a page that does not exist yet as well as a missing view.
        View view = page == null ? null : page.findViewById(id);
        return view != null && view.getVisibility() == View.VISIBLE;
    }

    /** The first place of a period, after selecting its tab. */
    private String topOf(final RankingActivity ranking, final int period) {
        ((TabLayout) rankings(ranking).getView().findViewById(R.id.score_tabLayout)).getTabAt(period).select();
        // Selecting the tab brings up that period's page; waiting on its first-place row makes
        // sure its data arrived before it is read.
        waitFor(new Condition() {
            @Override
            public boolean holds() {
                return shows(rankingPage(ranking, period), R.id.ll_paihang_one);
            }
        });
        return text(rankingPage(ranking, period), R.id.tv_nick_paiming_one);
    }
}
