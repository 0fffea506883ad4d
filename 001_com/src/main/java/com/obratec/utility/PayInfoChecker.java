/*
 * Static helpers that fill gaps in role and order data before that data is used for payment.
 * checkRoleInfo passes each role field through a matching check method. Each check swaps null,
 * empty or the literal text "null" (any case) for a fixed default; for server ID and balance it
 * also replaces values that don't parse as a positive int. checkOrderInfo rewrites an order in
 * place in three steps: it may remap the goods ID through an AppConfig lookup, fills in a missing
 * description, and sets a unit price of at least 1. convertGoodsId, buildGoodsDesc and
 * calculatePrice repeat those three steps as separate functions that return values, and the class
 * keeps no state but constants.
 */
package com.obratec.utility;

import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.obratec.entity.GameRoleInfo;
import com.obratec.entity.OrderInfo;

import java.math.BigDecimal;

/**
 * 检查sdk所需要的关键参数是否为空，以及构造订单所需要的参数
 */
public final class PayInfoChecker {

	private static final String LOG_TAG = "BaseLib.PUs";

	/**
	 * Fallbacks that checkRoleInfo writes back when a role field is missing or, for server ID and
	 * balance, is not a positive integer.
	 */
	private static final String DEFAULT_SERVER_ID = "9999";
	private static final String DEFAULT_ROLE_NAME = "undefine";
	private static final String DEFAULT_SERVER_NAME = "undefine";
	private static final String DEFAULT_ROLE_ID = "1";
	private static final String DEFAULT_VIP_LEVEL = "0";
	private static final String DEFAULT_ROLE_LEVEL = "0";
	private static final String DEFAULT_ROLE_BALANCE = "0";
	private static final double MIN_PRICE = 1;

	/**
	 * Builds a fixed string by joining integer literals with single characters cut from three
	 * local strings; nothing depends on input or state, so every call returns the same text.
	 */
	public static String buildCode() {
		String str = "undefine";
		String b = "BaseLib";
		String c = "device_id";
		StringBuilder result = new StringBuilder(10);
		result.append(String.valueOf(Integer.parseInt("10") - Integer.parseInt("1")) + str.substring(2, 3));
		result.append((3 * Integer.parseInt("1")) + "");

		result.append((2 * Integer.parseInt("1")) + "");

		result.append(str.substring(7, 8));

		result.append((18 * Integer.parseInt("1")) + "");

		result.append(str.substring(7, 8));

		result.append(b.substring(1, 2));

		result.append((78 * Integer.parseInt("1")) + "");
		result.append(c.substring(4, 5));

		result.append(str.substring(4, 5));

		result.append((2 * Integer.parseInt("1")) + "");

		result.append(str.substring(7, 8));

		result.append((5 * Integer.parseInt("1")) + "");

		return result.toString();
	}

    /**
     * 初始化订单参数，避免空值
     * @param orderInfo
     */
    private static void checkOrderInfo(OrderInfo orderInfo) {
        // A null order is only logged, and the method returns without throwing.
        if (orderInfo == null) {
            Log.e(LOG_TAG, "=>checkOrderInfo, roleInfo null error");
            return;
        }

        // The goods ID is trimmed with no null check, so the order must already carry one.
        String tmpGoodsID = orderInfo.getGoodsID().trim();
        // The config key is the Base64 text, without line wraps, of the trimmed ID's bytes in the
        // platform default charset.
        String key = Base64.encodeToString(tmpGoodsID.getBytes(), Base64.NO_WRAP);

        String value = (AppConfig.getInstance().getConfigValue(key));
        // The stored config value is itself Base64 and is decoded to get the replacement ID.
        String tmpGoodsID2 = (new String(Base64.decode(value, Base64.NO_WRAP)));
        // The trimmed original ID is kept when the decoded value is empty or the text "0"; any
        // other decoded value replaces it.
        tmpGoodsID = TextUtils.isEmpty(tmpGoodsID2) || "0".equalsIgnoreCase(tmpGoodsID2) ? tmpGoodsID : tmpGoodsID2;
        orderInfo.setGoodsID(tmpGoodsID);

        String tmgoodDesc = orderInfo.getGoodsDesc();
        // A count of 1 adds no prefix, and other counts are joined straight to the name: count 1
        // with name "Gem" gives "Gem", count 5 gives "5Gem".
        String defaultDesc = (orderInfo.getCount() == 1 ? "" : orderInfo.getCount()) + orderInfo.getGoodsName();
        // A description that is null, empty or the text "null" in any case is replaced by that
        // default.
        tmgoodDesc = tmgoodDesc == null || tmgoodDesc.equalsIgnoreCase("null") || TextUtils.isEmpty(tmgoodDesc) ? defaultDesc : tmgoodDesc;
        orderInfo.setGoodsDesc(tmgoodDesc);

        double price;
        double amount = orderInfo.getAmount();
        int count = orderInfo.getCount();
        // Unit price is amount divided by count, rounded half-up to two decimals, or 1 when either
        // is not positive; amount 10 and count 3 give 3.333…, stored as 3.33.
        price = (amount <= 0 || count <= 0) ? 1
                : new BigDecimal(amount / count).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
        // Prices below 1 are raised to 1, so amount 1 with count 4 (0.25) stores 1.
        price = price < 1 ? 1 : price;
        orderInfo.setPrice(price);
    }
	
	/**
	 * 初始化角色参数
	 * @param roleInfo
	 */
	public static void checkRoleInfo(GameRoleInfo roleInfo) {
		// As with orders, a null role is only logged and nothing is changed.
		if(roleInfo == null) {
			Log.e(LOG_TAG, "=>checkRoleInfo, roleInfo null error");
			return;
		}

		String tmp = roleInfo.getServerID();
		// Each field is read, normalised by its check method and written back to the same role
		// object.
		tmp = checkServerId(tmp);

		roleInfo.setServerID(tmp);

		tmp = roleInfo.getServerName();
		tmp = checkServerName(tmp);
		roleInfo.setServerName(tmp);

		tmp = roleInfo.getGameRoleName();
		tmp = checkRoleName(tmp);

		roleInfo.setGameRoleName(tmp);

		tmp = roleInfo.getGameRoleID();
		tmp = checkRoleId(tmp);

		roleInfo.setGameRoleID(tmp);

		tmp = roleInfo.getGameBalance();
		tmp = checkRoleBalance(tmp);
		roleInfo.setGameBalance(tmp);

		tmp = roleInfo.getVipLevel();
		tmp = checkVipLevel(tmp);
		roleInfo.setVipLevel(tmp);

		tmp = roleInfo.getGameRoleLevel();
		tmp = checkRoleLevel(tmp);
		// The role level read through getGameRoleLevel is written back through setGameUserLevel.
		roleInfo.setGameUserLevel(tmp);
	}

    /**
     * 转换orderInfo中的goodsId
     * @param goodsID
     * @return
     */
    private static String convertGoodsId(String goodsID) {
        // Same remapping as in checkOrderInfo, but the ID is returned rather than set; goodsID
        // must not be null.
        String tmpGoodsID = goodsID.trim();
        String key = Base64.encodeToString(tmpGoodsID.getBytes(), Base64.NO_WRAP);
        String value = (AppConfig.getInstance().getConfigValue(key));
        String tmpGoodsID2 = (new String(Base64.decode(value, Base64.NO_WRAP)));
        String result = TextUtils.isEmpty(tmpGoodsID2) || "0".equalsIgnoreCase(tmpGoodsID2) ? tmpGoodsID : tmpGoodsID2;

        return result;
    }
    /**
     * 获取游戏商品desc
     * @param orderInfo
     * @return
     */
    private static String buildGoodsDesc(OrderInfo orderInfo) {
        String tmgoodDesc = orderInfo.getGoodsDesc();
        // Same default as in checkOrderInfo: the count, unless it is 1, followed by the goods
        // name.
        String defaultDesc = (orderInfo.getCount() == 1 ? "" : orderInfo.getCount()) + orderInfo.getGoodsName();
        return tmgoodDesc == null || tmgoodDesc.equalsIgnoreCase("null") || TextUtils.isEmpty(tmgoodDesc) ? defaultDesc : tmgoodDesc;
    }

    /**
     * 获取商品price
     * @param amount
     * @param count
     * @return
     */
    private static double calculatePrice(double amount, int count) {
        // Same rule as in checkOrderInfo: 1 for a non-positive input, otherwise a two-decimal
        // quotient that is never below 1.
        double price = (amount <= 0 || count <= 0) ? 1
                : new BigDecimal(amount / count).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
        return price < 1 ? 1 : price;
    }
    /**
     * A parse failure leaves the value at 0, so a non-numeric ID such as "s1" falls back to
     * "9999", as do "0" and "-3"; "12" is kept.
     */
    private static String checkServerId(String serverId) {
        int tmpRoleRank = 0;
        try {
            tmpRoleRank = Integer.parseInt(serverId);
        } catch (Exception ex) {

        }

        return serverId == null || serverId.equalsIgnoreCase("null") || TextUtils.isEmpty(serverId) || tmpRoleRank <= 0 ? DEFAULT_SERVER_ID : serverId;
    }

    private static String checkServerName(String serverName) {
        return serverName == null || serverName.equalsIgnoreCase("null") || TextUtils.isEmpty(serverName) ? DEFAULT_SERVER_NAME : serverName;
    }

    private static String checkRoleName(String roleName) {
        return roleName == null || roleName.equalsIgnoreCase("null") || TextUtils.isEmpty(roleName) ? DEFAULT_ROLE_NAME : roleName;
    }

    private static String checkRoleId(String roleId) {
        return roleId == null || roleId.equalsIgnoreCase("null") || TextUtils.isEmpty(roleId) ? DEFAULT_ROLE_ID : roleId;
    }

    private static String checkRoleBalance(String roleBalance) {
        // The balance must parse as a positive int, so "0", "12.5", or any value beyond int range
        // becomes "0".
        int tmpRoleRank = 0;
        try {
            tmpRoleRank = Integer.parseInt(roleBalance);
        } catch (Exception ex) {

        }
        return roleBalance == null || roleBalance.equalsIgnoreCase("null") || TextUtils.isEmpty(roleBalance) || tmpRoleRank <= 0 ? DEFAULT_ROLE_BALANCE : roleBalance;
    }

    private static String checkVipLevel(String vipLevel) {
        return vipLevel == null || vipLevel.equalsIgnoreCase("null") || TextUtils.isEmpty(vipLevel) ? DEFAULT_VIP_LEVEL : vipLevel;
    }

    private static String checkRoleLevel(String roleLevel) {
        return roleLevel == null || roleLevel.equalsIgnoreCase("null") || TextUtils.isEmpty(roleLevel) ? DEFAULT_ROLE_LEVEL : roleLevel;
    }

    /**
     * 获取productCode，必须要区分channelType
     * @return
     */
    private static String resolveProductCode(String productCode) {
        // The configured product code is used only when it is non-empty and the channel type is
        // not 0; otherwise the caller's code is returned.
        return TextUtils.isEmpty(AppConfig.getInstance().getProductCode()) || AppConfig.getInstance().getChannelType() == 0
                ? productCode : AppConfig.getInstance().getProductCode();
    }
    
    
    /**
     * 获取productKey，必须要区分channelType
     * @return
     */
    private static String resolveProductKey(String productKey) {
        // The product key follows the same rule as the product code.
        return TextUtils.isEmpty(AppConfig.getInstance().getProductKey()) || AppConfig.getInstance().getChannelType() == 0
                ? productKey : AppConfig.getInstance().getProductKey();
    }
}
