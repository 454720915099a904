/*
 * Checks the exact script that each of AppActivity's static flag and text queries hands the game,
 * and which screen class getadapt reports, reading the answers from the bridge log through Host.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class FlagsTest {
    @Test
    public void flagsAndAppTextsAnswerTheirValuesInOrder() {
        Host.start();
        AppActivity.adState();
        AppActivity.fuliState();
        AppActivity.gameMoreState();
        AppActivity.getHandPainted();
        AppActivity.getLockState();
        AppActivity.getSatisfied();
        AppActivity.getSatisfied1();
        AppActivity.getVipMonthly();
        AppActivity.getvipCountDown();
        AppActivity.reportState();
        AppActivity.setGuanggaoShow();
        AppActivity.setAppNameShow();
        AppActivity.setAppYhxyShow();
        AppActivity.setAppYszcShow();
        AppActivity.setAppYueduShow();
        // Answers can be logged after the calls return, so the host steps until all fifteen are
        // there.
        Host.await(() -> Host.scripts().size() == 15);
        // Strips the shared prefix, leaving entries such as "fuliState('0')".
        List<String> answers = Host.scripts().stream().map(s -> s.substring("cc.AndroidCallBack.".length()))
                .collect(Collectors.toList());
        // gameMoreState is 1 once the (blank) show time has passed: 0 only within its own millisecond
        assertTrue(answers.remove(2).matches("gameMoreState\\('[01]'\\)"));
        // Compared in call order. adState's answer is the first reportState('1'), GetGuanggaoShow
        // carries an unquoted boolean, and the app texts arrive as quoted strings.
        assertEquals(Arrays.asList(
                "reportState('1')", "fuliState('0')", "getHandPainted('1')",
                "GetLockStateCall('0')", "getSatisfied('0')", "getSatisfied1('1')", "getVipMonthly('1')",
                "getvipCountDown('0')", "reportState('1')", "GetGuanggaoShow(true)", "GetAppNameShow('Matc')",
                "GetAppYhxyShow('《用户协议》')", "GetAppYszcShow('《隐私政策》')",
                "GetAppYueduShow('请阅读并同意《用户协议》和《隐私政策》')"), answers);
    }

    @Test
    public void aPhoneIsToldPhone() {
        Host.start();
        AppActivity.getadapt();
        // With default qualifiers the screen is a normal-size phone, and getadapt answers '1'.
        assertEquals("cc.AndroidCallBack.getadaptCallBack('1')", Host.awaitScript("getadaptCallBack"));
    }

    @Test
    @Config(qualifiers = "large")
    public void aLargeScreenIsToldTablet() {
        Host.start();
        AppActivity.getadapt();
        assertEquals("cc.AndroidCallBack.getadaptCallBack('0')", Host.awaitScript("getadaptCallBack"));
    }
}
