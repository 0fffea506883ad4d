/*
 * Stores, per network key (spKey), the server addresses that were pushed down and the server that
 * last worked, and picks IPs and ports from them. ServerListManager builds the config objects,
 * adds them here and then writes this whole object to the cache by parceling it. Each map holds at
 * most one entry per spKey, because adding puts by spKey. Once a map holds more than
 * MAX_CONFIG_COUNT entries, trimConfigs drops invalid entries and then the oldest ones. The
 * getters remove an invalid pushed config when they come across it.
 */
package com.tencent.bible.falcon.config;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.tencent.bible.falcon.util.log.FLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

/*
 * 用于保存服务器配置。
 */

public class ServerListInfo implements Parcelable {

	public interface IServerConfig {
		boolean isValid();

		long getTimestamp();

		String getSpKey();
	}

	/**
	 * A pushed server list for one network: ips are in priority order, and ports[0] is paired with
	 * every IP.
	 */
	public static class ServerListConfig implements Parcelable, IServerConfig {

		public long timestamp;
		public String spKey;
		public ArrayList<String> ips;
		public int[] ports;

		public ServerListConfig() {
		}

		/**
		 * Reads fields in the same order writeToParcel writes them; changing one order without the
		 * other breaks unparceling.
		 */
		protected ServerListConfig(Parcel in) {
			ips = in.createStringArrayList();
			ports = in.createIntArray();
			timestamp = in.readLong();
			spKey = in.readString();
		}

		public boolean isDisabled() {
			return false;
		}

		/**
		 * Needs at least one IP and one port; getOptimalIp and getBackupIps rely on this before
		 * they index element 0.
		 */
		public boolean isValid() {
			return !isDisabled() && ips != null && ips.size() > 0 && ports != null
					&& ports.length > 0;
		}

		public long getTimestamp() {
			return timestamp;
		}

		public String getSpKey() {
			return spKey;
		}

		public static final Creator<ServerListConfig> CREATOR = new Creator<ServerListConfig>() {
			public ServerListConfig createFromParcel(Parcel in) {
				return new ServerListConfig(in);
			}

			public ServerListConfig[] newArray(int size) {
				return new ServerListConfig[size];
			}
		};

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel out, int flags) {
			out.writeStringList(ips);
			out.writeIntArray(ports);
			out.writeLong(timestamp);
			out.writeString(spKey);
		}

	}

	/**
	 * The last server that worked for one network; port 0 counts as valid, and only a negative
	 * port fails isValid.
	 */
	@SuppressWarnings("serial")
	public static class RecentlyServerConfig implements Parcelable, IServerConfig {

		public long timestamp;
		public String spKey;
		public String ip;
		public int port;

		public RecentlyServerConfig() {
		}

		protected RecentlyServerConfig(Parcel in) {
			ip = in.readString();
			port = in.readInt();
			timestamp = in.readLong();
			spKey = in.readString();
		}

		public boolean isDisabled() {
			return false;
		}

		public boolean isValid() {
			return !isDisabled() && !TextUtils.isEmpty(ip) && port >= 0;
		}

		public long getTimestamp() {
			return timestamp;
		}

		public String getSpKey() {
			return spKey;
		}

		public static final Creator<RecentlyServerConfig> CREATOR = new Creator<RecentlyServerConfig>() {
			public RecentlyServerConfig createFromParcel(Parcel in) {
				return new RecentlyServerConfig(in);
			}

			public RecentlyServerConfig[] newArray(int size) {
				return new RecentlyServerConfig[size];
			}
		};

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel out, int flags) {
			out.writeString(ip);
			out.writeInt(port);
			out.writeLong(timestamp);
			out.writeString(spKey);
		}
	}

	/**
	 * Pushed configs keyed by spKey; writeToParcel writes this map and the parcel constructor
	 * reads it back.
	 */
	@SuppressWarnings("serial")
	private HashMap<String, ServerListConfig> serverConfigs = new HashMap<String, ServerListConfig>();

	@SuppressWarnings("serial")
	private HashMap<String, RecentlyServerConfig> recentlyConfigs = new HashMap<String, RecentlyServerConfig>();

	public String host;

	private static final int MAX_CONFIG_COUNT = 10;

	public ServerListInfo() {
	}

	/**
	 * Reads host and then the two maps, in the order writeToParcel writes them.
	 */
	protected ServerListInfo(Parcel parcel) {
		host = parcel.readString();
		serverConfigs = parcel.readHashMap(getClass().getClassLoader());
		recentlyConfigs = parcel.readHashMap(getClass().getClassLoader());
	}

	public ServerListInfo(String host) {
		this.host = host;
	}

	/**
	 * Returns null for an empty key, an unknown key or an invalid entry; unlike the pushed-list
	 * getters, this never removes the entry.
	 */
	public IpInfo getRecentlyIp(final String spKey) {
		if (!TextUtils.isEmpty(spKey)) {
			RecentlyServerConfig cfg = recentlyConfigs.get(spKey);
			if (cfg != null) {
				if (cfg.isValid()) {
					return new IpInfo(cfg.ip, cfg.port);
				}
			}
		}
		return null;
	}

	/**
	 * A newer config for the same network replaces the old one, so the map grows only when a new
	 * spKey arrives.
	 */
	public void addRecentlyConfig(RecentlyServerConfig cfg) {
		recentlyConfigs.put(cfg.spKey, cfg);
		trimConfigs(recentlyConfigs);
	}

	public void addServerConfig(ServerListConfig cfg) {
		serverConfigs.put(cfg.spKey, cfg);
		trimConfigs(serverConfigs);
	}

	/**
	 * The first IP with the first port is taken as the optimal server; an invalid config is
	 * removed from the map so it is not checked again.
	 */
	public IpInfo getOptimalIp(final String spKey) {
		if (!TextUtils.isEmpty(spKey)) {
			ServerListConfig cfg = serverConfigs.get(spKey);
			if (cfg != null) {
				if (cfg.isValid()) {
					String ip = cfg.ips.get(0);
					int port = cfg.ports[0];
					if (!TextUtils.isEmpty(ip) && port >= 0) {
						return new IpInfo(ip, port);
					}
				} else {
					FLog.logWarn("ServerListInfo", "getOptiServerIp failed as config data is invalid");
					serverConfigs.remove(spKey);
				}
			}
		}
		return null;
	}

	/**
	 * Returns the stored array itself, not a copy, so changes to it change the config.
	 */
	public int[] getPorts(final String spKey) {
		if (!TextUtils.isEmpty(spKey)) {
			ServerListConfig cfg = serverConfigs.get(spKey);
			if (cfg != null) {
				if (cfg.isValid()) {
					return cfg.ports;
				} else {
					serverConfigs.remove(spKey);
				}
			}
		}
		return null;
	}

	/**
	 * Returns the IPs after the first one, each paired with ports[0]; for a list of only one IP
	 * the result is null, not an empty list.
	 */
	public ArrayList<IpInfo> getBackupIps(final String spKey) {
		if (!TextUtils.isEmpty(spKey)) {
			ServerListConfig cfg = serverConfigs.get(spKey);
			if (cfg != null) {
				if (cfg.isValid()) {
					int port = cfg.ports[0];
					// Example: ips [a, b, c] with ports [443] gives b:443 and c:443, because a is
					// already returned by getOptimalIp.
					if (cfg.ips.size() > 1 && port >= 0) {
						ArrayList<IpInfo> infos = new ArrayList<>();
						for (int i = 1; i < cfg.ips.size(); i++) {
							String ip = cfg.ips.get(i);
							if (!TextUtils.isEmpty(ip)) {
								infos.add(new IpInfo(ip, port));
							}
						}
						return infos;
					}
				} else {
					serverConfigs.remove(spKey);
				}
			}
		}
		return null;
	}

	/**
	 * 去除配置文件中无效的数据
	 */
	private void trimConfigs(Map<String, ? extends IServerConfig> configs) {
		// Nothing is trimmed until the map holds 11 or more entries; at exactly 10 the map is left
		// as it is.
		if (configs.size() > MAX_CONFIG_COUNT) {
			ArrayList<IServerConfig> svCfgs = new ArrayList<>(configs.values());
			// 去除无效的数据
			ArrayList<String> keys = new ArrayList<>();
			for (IServerConfig cfg : svCfgs) {
				if (cfg != null) {
					if (!cfg.isValid()) {
						keys.add(cfg.getSpKey());
					}
				}
			}

			for (String spKey : keys) {
				configs.remove(spKey);
			}

			// The list is rebuilt from the map, so only the entries that are still valid get
			// counted and sorted.
			svCfgs.clear();
			svCfgs.addAll(configs.values());

			// 配置依然超过最大值，按照时间排序后，去掉最旧的数据来满足配置数据的最大值。
			if (svCfgs.size() > MAX_CONFIG_COUNT) {
				Collections.sort(svCfgs, configComparator);

				// Example: 13 valid entries gives removeCount 3, so the three entries with the
				// smallest timestamps, which sort first, are removed and 10 remain.
				int removeCount = configs.size() - MAX_CONFIG_COUNT;

				for (int i = 0; i < removeCount; i++) {
					IServerConfig config = svCfgs.get(i);
					configs.remove(config.getSpKey());
				}
			}
		}
	}

	/**
	 * Sorts in ascending order of timestamp, so the oldest configs come first; a null on either
	 * side counts as equal.
	 */
	private Comparator<IServerConfig> configComparator = new Comparator<IServerConfig>() {

		@Override
		public int compare(IServerConfig lhs, IServerConfig rhs) {
			if (lhs != null && rhs != null) {
				if (lhs.getTimestamp() > rhs.getTimestamp()) {
					return 1;
				} else if (lhs.getTimestamp() < rhs.getTimestamp()) {
					return -1;
				}
				return 0;
			}
			return 0;
		}
	};

	public static final Creator<ServerListInfo> CREATOR = new Creator<ServerListInfo>() {
		public ServerListInfo createFromParcel(Parcel in) {
			return new ServerListInfo(in);
		}

		public ServerListInfo[] newArray(int size) {
			return new ServerListInfo[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * The maps are written with writeMap; their values are themselves Parcelable, so each one goes
	 * through its own writeToParcel.
	 */
	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeString(host);
		out.writeMap(serverConfigs);
		out.writeMap(recentlyConfigs);
	}

}
