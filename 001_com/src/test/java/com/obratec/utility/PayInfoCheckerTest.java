package com.obratec.utility;

import static org.junit.Assert.*;

import com.obratec.entity.GameRoleInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PayInfoCheckerTest {

    private static GameRoleInfo role(String server, String serverName, String name, String id, String balance, String vip, String level) {
        GameRoleInfo r = new GameRoleInfo();
        r.setServerID(server);
        r.setServerName(serverName);
        r.setGameRoleName(name);
        r.setGameRoleID(id);
        r.setGameBalance(balance);
        r.setVipLevel(vip);
        r.setGameRoleLevel(level);
        return r;
    }

    private static String text(GameRoleInfo r) {
        return r.getServerID() + "|" + r.getServerName() + "|" + r.getGameRoleName() + "|" + r.getGameRoleID()
                + "|" + r.getGameBalance() + "|" + r.getVipLevel() + "|" + r.getGameRoleLevel();
    }

    @Test
    public void checkRoleInfoFillsMissingValuesInPlace() {
        GameRoleInfo missing = role(null, "null", "", "NULL", null, "null", null);
        PayInfoChecker.checkRoleInfo(missing);
        assertEquals("9999|undefine|undefine|1|0|0|0", text(missing));

        GameRoleInfo given = role("12", "S12", "Ann", "r7", "35", "3", "40");
        PayInfoChecker.checkRoleInfo(given);
        assertEquals("12|S12|Ann|r7|35|3|40", text(given));

        PayInfoChecker.checkRoleInfo(null);
    }

    @Test
    public void checkRoleInfoDefaultsNonNumericOrNonPositiveServerAndBalance() {
        GameRoleInfo r = role("s1", "S", "Ann", "r7", "12.5", "3", "40");
        PayInfoChecker.checkRoleInfo(r);
        assertEquals("9999|S|Ann|r7|0|3|40", text(r));

        r = role("0", "S", "Ann", "r7", "-4", "3", "40");
        PayInfoChecker.checkRoleInfo(r);
        assertEquals("9999|S|Ann|r7|0|3|40", text(r));
    }

    @Test
    public void buildCodeGivesTheSameHexCodeEachCall() {
        String code = PayInfoChecker.buildCode();
        assertTrue(code, code.matches("[0-9a-f]{16}"));
        assertEquals(code, PayInfoChecker.buildCode());
    }
}
