/*
 * Holds one logged-in user's profile and login Ticket, and moves it between three forms: a
 * database row (fields marked @Column, table version 13, keyed by an assigned userId), an Android
 * Parcel, and the TUserInfo protocol message. parseUserInfo and the TUserInfo constructor fill
 * profile fields from a message, and toTUserInfo builds one back. writeToParcel and the Parcel
 * constructor round-trip every field declared here. Token and account queries go through the held
 * Ticket, with fixed fallbacks when it is null.
 */
package com.tencent.mtgp.login;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.aurora.proto.launcher_proto.TThirdAccountInfo;
import com.tencent.aurora.proto.launcher_proto.TUserInfo;
import com.tencent.bible.amc.annotation.ModuleApi;
import com.tencent.bible.db.annotation.Column;
import com.tencent.bible.db.annotation.Id;
import com.tencent.bible.db.annotation.Table;
import com.tencent.mtgp.cache.db.OrderEntity;

@ModuleApi
@Table(version = 13)
public class UserInfo extends OrderEntity implements Parcelable {

	/**
	 * ASSIGN strategy means the caller supplies the key, so the row is identified by the user's
	 * own id, not a generated one.
	 */
	@Id(strategy = Id.ASSIGN)
	public long userId = 0;
	
	@Column
	public Ticket ticket;
	
	@Column
	public boolean isNewUser = false;
	
	@Column
	public String nickName;
	
	@Column
	public String thirdNickName = "";

	@Column
	public int authenType = 0;
	@Column
	public String authenTitle = "";
	@Column
	public String authenBackgroundPic;
	@Column
	public int age;
	@Column
	public String mood = "";
	@Column
	public int flag;
	@Column
	public String userIcon = "";
	@Column
	public String gender = "";
	@Column
	public int genderCode;
	@Column
	public long QQUin = 0;
	@Column
	public boolean hasSetName;
	public boolean hasReg;
	@Column
	public String bigFace;
	
	/**
	 * Like hasReg, kept out of the table and carried only through the Parcel.
	 */
	public boolean showGuide;
	
	@Column
	public boolean nameConflict;

	public UserInfo() {
	}

	/**
	 * Sets only the id, ticket and the three flags, so profile fields keep their declared defaults
	 * (empty strings, zero, null nickName).
	 */
	protected UserInfo(long userId, Ticket ticket, boolean isNewUser, TThirdAccountInfo thirdAccountInfo, boolean isNameConflict, boolean isShowGuide) {
		this.userId = userId;
		
		this.ticket = ticket;
		this.isNewUser = isNewUser;
		this.showGuide = isShowGuide;
		this.nameConflict = isNameConflict;
	}

	/**
	 * nickName here is the third-party name, not the profile name. When userInfo is null the
	 * profile fields keep their defaults; otherwise the String constructor copies each text field,
	 * and a null nickName, faceUrl or mood in the message would throw NullPointerException.
	 */
	protected UserInfo(long userId, Ticket ticket, boolean isNewUser, TUserInfo userInfo, String nickName) {
		this.userId = userId;

		this.ticket = ticket;
		this.isNewUser = isNewUser;
		this.thirdNickName = nickName;

		if (null != userInfo) {
			this.nickName = new String(userInfo.nickName);
			this.age = userInfo.age;
			this.genderCode = userInfo.gender;
			this.userIcon = new String(userInfo.faceUrl);

			this.mood = new String(userInfo.mood);
			this.flag = userInfo.flag;
			this.QQUin = userInfo.qqUin;
		}
	}
	
	/**
	 * Reads must follow exactly the order writeToParcel writes (userId, ticket, isNewUser, ...
	 * bigFace). Inserting or reordering a field on one side only shifts every later read onto the
	 * wrong bytes.
	 */
	protected UserInfo(Parcel parcel) {
		userId = parcel.readLong();
		ticket = (Ticket)parcel.readParcelable(getClass().getClassLoader());
		isNewUser = parcel.readByte() != 0;
		nickName = parcel.readString();
		thirdNickName = parcel.readString();
		authenType = parcel.readInt();
		authenTitle = parcel.readString();
		age = parcel.readInt();
		mood = parcel.readString();
		flag = parcel.readInt();
		userIcon = parcel.readString();
		gender = parcel.readString();
		genderCode = parcel.readInt();
		nameConflict = parcel.readByte() != 0;
		QQUin = parcel.readLong();
		hasSetName = parcel.readByte() != 0;
		authenBackgroundPic = parcel.readString();
		hasReg = parcel.readByte() != 0;
		showGuide = parcel.readByte() != 0;
		bigFace = parcel.readString();
	}

	/**
	 * Returns null for a null message. Only userId and the seven profile fields are copied;
	 * ticket, thirdNickName and the flags stay at their defaults.
	 */
	public static UserInfo parseUserInfo(TUserInfo pbInfo) {
		UserInfo userInfo = null;
		if (null != pbInfo) {
			userInfo = new UserInfo();
			userInfo.userId = pbInfo.userId;
			userInfo.nickName = new String(pbInfo.nickName);
			userInfo.userIcon = new String(pbInfo.faceUrl);
			userInfo.genderCode = pbInfo.gender;
			userInfo.age = pbInfo.age;
			userInfo.mood = new String(pbInfo.mood);
			userInfo.flag = pbInfo.flag;
			userInfo.QQUin = pbInfo.qqUin;
		}
		return userInfo;
	}

	/**
	 * Copies the same eight fields that parseUserInfo reads, so parseUserInfo(x.toTUserInfo())
	 * keeps those eight and drops the ticket and every other field.
	 */
	public TUserInfo toTUserInfo() {

		TUserInfo userInfo = new TUserInfo();
		userInfo.userId = this.userId;
		userInfo.nickName = this.nickName;
		userInfo.faceUrl = this.userIcon;
		userInfo.gender = this.genderCode;
		userInfo.age = this.age;
		userInfo.mood = this.mood;
		userInfo.flag = this.flag;
		userInfo.qqUin = this.QQUin;

		return userInfo;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Booleans go out as one byte each (1 or 0) and are read back as "!= 0"; the ticket is written
	 * as a nested Parcelable using the same flags.
	 */
	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		parcel.writeLong(this.userId);
		parcel.writeParcelable(this.ticket, flags);
		parcel.writeByte((byte) (this.isNewUser?1:0));
		parcel.writeString(this.nickName);
		parcel.writeString(thirdNickName);
		parcel.writeInt(authenType);
		parcel.writeString(authenTitle);
		parcel.writeInt(age);
		parcel.writeString(mood);
		parcel.writeInt(flag);
		parcel.writeString(userIcon);
		parcel.writeString(gender);
		parcel.writeInt(genderCode);
		parcel.writeByte((byte) (this.nameConflict?1:0));
		parcel.writeLong(this.QQUin);
		parcel.writeByte((byte)(hasSetName?1:0));
		parcel.writeString(authenBackgroundPic);
		parcel.writeByte((byte)(hasReg?1:0));
		parcel.writeByte((byte)(showGuide?1:0));
		parcel.writeString(bigFace);
	}

	/**
	 * Android looks up this static CREATOR by name to rebuild a UserInfo from a Parcel through the
	 * protected constructor.
	 */
	public static final Parcelable.Creator<UserInfo> CREATOR = new Creator() {
		@Override
		public UserInfo createFromParcel(Parcel source) {
			return new UserInfo(source);
		}

		@Override
		public UserInfo[] newArray(int size) {
			return new UserInfo[size];
		}
	};

	/**
	 * Leaves out the ticket, QQUin and the authen and bigFace fields, so tokens do not appear in
	 * the string.
	 */
	@Override
	public String toString() {
		return "UserInfo{" + "userId=" + userId + ", isNewUser=" + isNewUser + ", nickName='" + nickName
				+ '\'' + ", thirdNickName='" + thirdNickName + '\''+ ", age=" + age + ", mood='" + mood + '\''+ ", flag=" + flag
				+ ", userIcon='" + userIcon + '\''+ ", gender='" + gender + '\'' + ", genderCode=" + genderCode + ", nameConflict=" + nameConflict + ", hasReg=" + hasReg + ", showGuide=" + showGuide
				+ '}';
	}

	public void setNickName(String nickName){
		this.nickName = nickName;
	}

	public void setGenderCode(int code){
		this.genderCode = code;
	}

	public void setGender(String gender){
		this.gender = gender;
	}

	@ModuleApi
	public Ticket getTicket() {
		return ticket;
	}

	public void setTicket(Ticket ticket) {
		this.ticket = ticket;
	}

	@ModuleApi
	public long getUserId() {
		return userId;
	}

	public String getNickName() {
		return nickName;
	}

    @ModuleApi
	public String getThirdNickName() {
		return thirdNickName;
	}

	@ModuleApi
	public int getAge() {
		return age;
	}

	@ModuleApi
	public String getGender() {
		return gender;
	}
	@ModuleApi
	public int getGenderCode() {
		return genderCode;
	}

	@ModuleApi
	public String getUserIcon() {
		return userIcon;
	}

	public String getMood() {
		return mood;
	}

	public int getFlag() {
		return flag;
	}

	/**
	 * With no ticket this returns "", as getAccessToken and getExpiresIn do; the byte-array and
	 * web-token getters return null instead.
	 */
	@ModuleApi
	public String getOpenId() {
		return ticket != null ? ticket.openId : "";
	}

	@ModuleApi
	public String getAccessToken() {
		return ticket != null ? ticket.accessToken : "";
	}

	@ModuleApi
	public byte[] getAccessTokenData() {
		return ticket != null ? ticket.accessTokenData : null;
	}

	@ModuleApi
	public String getWebAccessToken(){
		return ticket != null ? ticket.webAccessToken : null;
	}

	@ModuleApi
	public String getExpiresIn() {
		return ticket != null ? ticket.expiresIn : "";
	}

	/**
	 * -1 marks "no ticket"; otherwise the value comes from the ticket's own account type.
	 */
	@ModuleApi
	public int getAccountType() {
		return ticket != null ? ticket.getAccountType() : -1;
	}

	/**
	 * Both account checks return false when the ticket is null, so a user with no ticket is
	 * neither WeChat nor QQ.
	 */
	@ModuleApi
	public boolean isWeixinAccount() {
		return ticket != null && ticket.isWeiXinAccount();
	}

	@ModuleApi
	public boolean isQQAccount() {
		return ticket != null && ticket.isQQAccount();
	}

    public boolean isNameConflict() {
		return nameConflict;
	}

	public void setIsNameConflict(boolean isNameConflict) {
		nameConflict = isNameConflict;
	}

	public boolean getShowGuide() {
		return showGuide;
	}
}
