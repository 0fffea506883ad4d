/*
 * A QQ login ticket that adds a record id, the QQ user account and a signature to the base Ticket.
 * It is stored as table version 5 and can be sent in a Parcel. The no-argument constructor always
 * uses the fixed ID as the key and marks the account type as QQ, so saving replaces the single QQ
 * ticket row instead of adding new ones.
 */
package com.tencent.mtgp.login.wtlogin;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.bible.amc.annotation.ModuleApi;
import com.tencent.bible.db.annotation.Column;
import com.tencent.bible.db.annotation.Id;
import com.tencent.bible.db.annotation.Table;
import com.tencent.mtgp.login.Ticket;

@ModuleApi
@Table(version = 5)
public class QQTickets extends Ticket implements Parcelable{
	private static final String TAG = QQTickets.class.getSimpleName();

    public static final String ID = "_qq_ticket_id_";
    @Id(strategy=Id.ASSIGN)
    @ModuleApi
    public String id = "";

    @Column
    @ModuleApi
    public String userAccount = "";

    @ModuleApi
    public String sinature = "";

    /**
     * super(in) must run first because writeToParcel writes the base Ticket fields before id,
     * userAccount and sinature.
     */
    protected QQTickets(Parcel in) {
        super(in);
        id = in.readString();
        userAccount = in.readString();
        sinature = in.readString();
    }

    /**
     * Parcel-built instances skip this constructor and get their id from the Parcel instead.
     */
    public QQTickets() {
        this.id = ID;
        this.accountType = ACCOUNT_TYPE_QQ;
    }
    
    public static final Creator<QQTickets> CREATOR = new Creator<QQTickets>() {

        @Override
        public QQTickets createFromParcel(Parcel source) {
            return new QQTickets(source);
        }

        @Override
        public QQTickets[] newArray(int size) {
            return new QQTickets[size];
        }
    };

    /**
     * Subclass fields go after the base fields so the Parcel constructor reads them back in the
     * same order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(id);
        dest.writeString(userAccount);
        dest.writeString(sinature);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
