/*
 * Holds the login ticket for the weixin account type on top of the base Ticket, adding an id,
 * refresh token, scope and unionid that are stored as table columns and passed between processes
 * as a Parcelable. CREATOR rebuilds instances through the Parcel constructor.
 */
package com.tencent.mtgp.login.wxlogin;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.bible.amc.annotation.ModuleApi;
import com.tencent.bible.db.annotation.Column;
import com.tencent.bible.db.annotation.Id;
import com.tencent.bible.db.annotation.Table;
import com.tencent.mtgp.login.Ticket;

/**
 * 微信登录票据
 * 
 */
@Table(version = 2)
@ModuleApi
public class WXTickets extends Ticket implements Parcelable
{
    /**
     * The fixed id value the no-argument constructor assigns, so every ticket built that way
     * shares one id.
     */
    public static final String ID = "_wx_ticket_id_";

    /** id */
    @ModuleApi
    @Id(strategy = Id.ASSIGN)
    public String id = "";

    /** 刷新token */
    @ModuleApi
    @Column
    public String refreshToken = "";

    /** 作用域 */
    @ModuleApi
    @Column
    public String scope;

    @ModuleApi
    @Column
    public String unionid = "";

    public WXTickets()
    {
        id = ID;
        super.accountType = ACCOUNT_TYPE_WEIXIN;
    }

    /**
     * Reads the superclass part first and then the four strings in exactly the order writeToParcel
     * writes them. Reordering either side shifts every value.
     */
    protected WXTickets(Parcel in)
    {
        super(in);
        id = in.readString();
        refreshToken = in.readString();
        scope = in.readString();
        unionid = in.readString();
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        super.writeToParcel(dest, flags);
        dest.writeString(id);
        dest.writeString(refreshToken);
        dest.writeString(scope);
        dest.writeString(unionid);
    }

    /**
     * Parcelable requires this creator. createFromParcel and newArray only delegate to the two
     * helper methods.
     */
    public static final Creator<WXTickets> CREATOR = new Creator<WXTickets>()
    {
        public WXTickets newTicket(Parcel source)
        {
            return new WXTickets(source);
        }

        public WXTickets[] newTicketArray(int size)
        {
            return new WXTickets[size];
        }

        @Override
        public WXTickets createFromParcel(Parcel source)
        {
            return newTicket(source);
        }

        @Override
        public WXTickets[] newArray(int size)
        {
            return newTicketArray(size);
        }
    };
}
