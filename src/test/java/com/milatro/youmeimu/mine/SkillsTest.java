/*
 * Tests the skills screen reached from the Mine tab's skill row. That screen lists the server's
 * skill catalogue, marks the user's own skills, and takes one free-text skill in etJn. saved reads
 * back what the server stored as display labels. The tests cover saving checked and typed skills,
 * retrying after a failed save, refusing an empty choice, and a limit of six skills that counts
 * the typed one.
 */
package com.milatro.youmeimu.mine;

import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.milatro.youmeimu.R;
import com.milatro.youmeimu.mine.jn.JnDetailActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import stubs.server.Db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** MI2 skills: from the Mine tab's 我的技能 row, the server's catalogue, at most six, free text. */
public class SkillsTest extends MineBase {

    private JnDetailActivity openSkills(Db.User u) throws Exception {
        tap(mine(openMineTab(u.nickName)).findViewById(R.id.llJn));
        JnDetailActivity jn = (JnDetailActivity) startNext();
        // Waits for at least six catalogue rows, because the tests click rows 0 to 5.
        waitFor(() -> ((RecyclerView) jn.findViewById(R.id.rcvJn)).getAdapter().getItemCount() >= 6);
        return jn;
    }

    private static List<String> saved(Db.User u) {
        List<String> labels = new ArrayList<>();
        // Uses the skill's own text when present and the catalogue type's name otherwise, so
        // checked and typed skills both read as what the screen showed.
        for (Db.Skill k : u.skills) labels.add(k.content.isEmpty() ? k.skillTypeContent : k.content);
        return labels;
    }

    @Test
    public void ownSkillsStartCheckedAndChosenAndTypedSkillsAreSaved() throws Exception {
        Db.User u = me("13900001201", "周技能", 1, 0);
        u.skills.add(server.db().skillTypes.get(0));
        JnDetailActivity jn = openSkills(u);
        RecyclerView list = jn.findViewById(R.id.rcvJn);
        assertTrue(visibleTexts(list).containsAll(saved(u)));
        // Row 1 is the second catalogue entry, 平面设计. Saved order is expected as catalogue choices
        // first, then the typed skill.
        clickRow(list, 1);
        ((EditText) jn.findViewById(R.id.etJn)).setText("短视频脚本");
        tap(jn.findViewById(R.id.btnOk));
        waitForToast("技能添加成功");
        assertTrue(jn.isFinishing());
        assertEquals(java.util.Arrays.asList("文案策划", "平面设计", "短视频脚本"), saved(u));
    }

    @Test
    public void retryAfterAFailedSaveSendsOnlyTheTypedSkillShownNow() throws Exception {
        Db.User u = me("13900001204", "周重试", null, 0);
        u.skills.add(server.db().skillTypes.get(0));
        JnDetailActivity jn = openSkills(u);
        ((EditText) jn.findViewById(R.id.etJn)).setText("短视频脚本");
        // While this route throws, the save fails and a toast starting with 服务器错误 must appear.
        try (AutoCloseable down = route("POST skill/addSkill", r -> { throw new Exception("保存失败"); })) {
            tap(jn.findViewById(R.id.btnOk));
            waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("服务器错误"));
        }
        ((EditText) jn.findViewById(R.id.etJn)).setText("直播脚本");
        tap(jn.findViewById(R.id.btnOk));
        waitForToast("技能添加成功");
        // Only the text shown at the retry, 直播脚本, is saved; the typed text from the failed save is
        // not.
        assertEquals(java.util.Arrays.asList("文案策划", "直播脚本"), saved(u));
    }

    @Test
    public void noSkillChosenIsRefused() throws Exception {
        Db.User u = me("13900001202", "周无技", 1, 0);
        u.skills.add(server.db().skillTypes.get(0));
        JnDetailActivity jn = openSkills(u);
        // Row 0 is the user's only skill and starts checked, so clicking it leaves nothing chosen.
        // The server must still hold exactly that one skill.
        clickRow(jn.findViewById(R.id.rcvJn), 0);
        tap(jn.findViewById(R.id.btnOk));
        waitForToast("至少选择一个技能");
        assertEquals(1, u.skills.size());
    }

    @Test
    public void sixSlotsIncludeTheTypedSkill() throws Exception {
        Db.User u = me("13900001203", "周六技", 1, 0);
        JnDetailActivity jn = openSkills(u);
        ((EditText) jn.findViewById(R.id.etJn)).setText("文案写手");
        // All six rows are clicked with text typed, but only six skills are saved in total. The
        // typed skill must be the sixth, so five catalogue rows fit beside it.
        for (int i = 0; i < 6; i++) clickRow(jn.findViewById(R.id.rcvJn), i);
        tap(jn.findViewById(R.id.btnOk));
        waitForToast("技能添加成功");
        List<String> labels = saved(u);
        assertEquals(6, labels.size());
        assertEquals("文案写手", labels.get(5));
    }
}
