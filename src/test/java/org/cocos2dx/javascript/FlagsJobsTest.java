package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class FlagsJobsTest {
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
        Host.await(() -> Host.scripts().size() == 15);
        // gameMoreState is 1 once the (blank) show time has passed: 0 only within its own millisecond
        assertTrue(Host.scripts().get(2).matches("cc\\.AndroidCallBack\\.gameMoreState\\('[01]'\\)"));
        assertEquals(Arrays.asList(
                "reportState('1')", "fuliState('0')", Host.scripts().get(2).substring(19), "getHandPainted('1')",
                "GetLockStateCall('0')", "getSatisfied('0')", "getSatisfied1('1')", "getVipMonthly('1')",
                "getvipCountDown('0')", "reportState('1')", "GetGuanggaoShow(true)", "GetAppNameShow('Matc')",
                "GetAppYhxyShow('《用户协议》')", "GetAppYszcShow('《隐私政策》')",
                "GetAppYueduShow('请阅读并同意《用户协议》和《隐私政策》')"),
                Host.scripts().stream().map(s -> s.substring(19)).collect(java.util.stream.Collectors.toList()));
    }

    @Test
    public void aPhoneIsToldPhone() {
        Host.start();
        AppActivity.getadapt();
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
