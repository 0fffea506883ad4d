/*
 * Shows a floating panel with a row of share targets and passes a ShareContent to the target the
 * user taps. launch stores the content in the panel intent, and onCreate2 reads it back into the
 * content field that the share items use. The constructor asks through reflection which of
 * platforms 1 and 2 are installed, builds two items for each installed one, and sizes the grid to
 * one column per item. A tap on an item calls its share method and then postFinish, which fades
 * the panel out before closing. postShow fades it in. Every reflective class lookup goes through
 * loadClass and its static cache.
 */
package com.tencent.mtgp.share;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.tencent.bible.fp.FloatPanel;
import com.tencent.bible.fp.FloatPanelIntent;
import com.tencent.bible.ui.widget.recyclerView.BindViewHolder;
import com.tencent.bible.ui.widget.recyclerView.BindViewRecyclerViewAdapter;
import com.tencent.bible.ui.widget.recyclerView.FriendlyRecyclerView;
import com.tencent.bible.util.UITools;
import com.tencent.bible.utils.log.DLog;
import com.tencent.bible.utils.reflect.ReflectHelper;
import com.tencent.bible.utils.thread.ThreadPool;
import com.tencent.mtgp.app.base.BaseFloatPanel;
import com.tencent.mtgp.report.ReportManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SharePanel extends BaseFloatPanel
{
  /**
   * Static, so it is shared by every panel instance. It holds only classes that loaded
   * successfully.
   */
  private static HashMap<String, Class> classCache = new HashMap();
  /**
   * Filled from the intent in onCreate2. Read when an item is tapped.
   */
  ShareContent content;
  BindViewRecyclerViewAdapter<ShareItem> mAdapter;
  FriendlyRecyclerView mRecyclerView;

  public SharePanel(Context context)
  {
    super(context);
    View contentView = View.inflate(context, R.layout.activity_share, null);
    setContentView(contentView);
    this.mRecyclerView = ((FriendlyRecyclerView)contentView.findViewById(R.id.recyclerView));
    // A tap on the root view that is not taken by an item closes the panel.
    contentView.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View view)
      {
        SharePanel.this.postFinish();
      }
    });
    this.mRecyclerView.setOnItemClickListenner(new FriendlyRecyclerView.OnItemClickListener()
    {
      @Override
      public void onItemClick(FriendlyRecyclerView recyclerView, View itemView, RecyclerView.ViewHolder holder, int position)
      {
        // If share throws, the trace is printed and postFinish is skipped, so the panel stays
        // open.
        try
        {
          SharePanel.this.mAdapter.getItem(position).share(SharePanel.this.getContext(), SharePanel.this.content);
          SharePanel.this.postFinish();
        }
        catch (Exception e)
        {
          e.printStackTrace();
        }
      }
    });
    // The provider below returns a new ShareItemView for every view type, regardless of the class
    // passed here.
    this.mAdapter = new BindViewRecyclerViewAdapter(context, SharePanel.ShareItemView.class);
    this.mAdapter.setBindViewProvider(new BindViewRecyclerViewAdapter.BindViewProvider()
    {
      @Override
      @NonNull
      public BindViewRecyclerViewAdapter.BindView provideBindView(int viewType, Class<? extends BindViewRecyclerViewAdapter.BindView> viewClass)
      {
        return new SharePanel.ShareItemView();
      }
    });
    this.mRecyclerView.setAdapter(this.mAdapter);
    // Items are added before the grid is built because the column count is read from the adapter's
    // data count.
    this.mAdapter.addItems(createShareItems());
    // one column per share target
    GridLayoutManager layoutManager = new GridLayoutManager(context, Math.max(1, this.mAdapter.getDataCount()));
    // Every item takes one span. Example: with both platforms installed there are 4 items, 4
    // columns and one row. With none, Math.max keeps the span count at 1.
    layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup()
    {
      @Override
      public int getSpanSize(int position)
      {
        return 1;
      }
    });
    this.mRecyclerView.setLayoutManager(layoutManager);
  }

  /**
   * Returns "" for a null or empty url. Example: "a?x=1" gives "a?x=1&adtag=qq", and "a?x=1&"
   * gives "a?x=1&adtag=qq". The checks look at the original url, not the buffer.
   */
  private static String appendAdTag(String url, String adTag)
  {
    if (TextUtils.isEmpty(url))
      return "";
    StringBuffer buffer = new StringBuffer();
    buffer.append(url);
    if (!url.contains("?"))
      buffer.append("?");
    if (!url.endsWith("&"))
      buffer.append("&");
    buffer.append("adtag=").append(adTag);
    return buffer.toString();
  }

  /**
   * Resolves a simple class name in the com.tencent.msdk.api package. Returns null if it cannot be
   * loaded.
   */
  private static Class findApiClass(String className)
  {
    return loadClass("com.tencent.msdk.api", className);
  }

  /**
   * Converts the int to an EPlatform value through its static getEnum(int), then passes that value
   * to WGPlatform.WGIsPlatformInstalled. If any step throws, the trace is printed and true is
   * returned, so that platform's items are still listed and share still proceeds.
   */
  public static boolean isPlatformInstalled(int platform)
  {
    boolean installed;
    try
    {
      Object platformEnum = ReflectHelper.invokeMethod(loadClass("com.tencent.msdk.consts", "EPlatform"), "getEnum", null, new Class[] { Integer.TYPE }, new Object[] { Integer.valueOf(platform) });
      installed = ((Boolean)ReflectHelper.invokeMethod(findApiClass("WGPlatform"), "WGIsPlatformInstalled", null, new Class[] { platformEnum.getClass() }, new Object[] { platformEnum })).booleanValue();
    }
    catch (Exception e)
    {
      e.printStackTrace();
      installed = true;
    }
    return installed;
  }

  /**
   * Produces 0, 2 or 4 items: first the pair for platform 1 (WechatShareItem), then the pair for
   * platform 2 (QqShareItem).
   */
  private List<ShareItem> createShareItems()
  {
    ArrayList<ShareItem> items = new ArrayList<ShareItem>();
    if (isPlatformInstalled(1))
    {
      items.add(new WechatShareItem(false));
      items.add(new WechatShareItem(true));
    }
    if (isPlatformInstalled(2))
    {
      items.add(new QqShareItem(false));
      items.add(new QqShareItem(true));
    }
    return items;
  }

  /**
   * The content travels as the parcelable extra "content", which onCreate2 reads back.
   */
  public static void launch(FloatPanel panel, ShareContent content)
  {
    FloatPanelIntent intent = new FloatPanelIntent(panel.getContext(), SharePanel.class);
    intent.putExtra("content", content);
    panel.startPanel(intent);
  }

  /**
   * Example: ("com.tencent.msdk.api", "WGPlatform") is looked up as
   * "com.tencent.msdk.api.WGPlatform". A failed load returns null and is not cached, so the next
   * call tries again.
   */
  private static Class loadClass(String packageName, String className)
  {
    Class clazz;
    try
    {
      String fullName = String.format("%s.%s", new Object[] { packageName, className });
      if (classCache.containsKey(fullName))
      {
        clazz = classCache.get(fullName);
      }
      else
      {
        clazz = Class.forName(fullName);
        classCache.put(fullName, clazz);
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
      clazz = null;
    }
    return clazz;
  }

  @Override
  public String getPageId()
  {
    return "SHARE_PANEL";
  }

  /**
   * If the extra is absent or is not a ShareContent, the cast or the title log throws. The panel
   * then closes at once through the base postFinish, without the fade.
   */
  @Override
  protected void onCreate2()
  {
    super.onCreate2();
    try
    {
      this.content = ((ShareContent)getPanelIntent().getParcelableExtra("content"));
      DLog.debug("dev_user", "share content title = " + this.content.title);
      return;
    }
    catch (Exception e)
    {
      e.printStackTrace();
      super.postFinish();
    }
  }

  /**
   * Fades the root view to alpha 0 over 200 before the base postFinish runs. The listener is
   * cleared first because a ViewPropertyAnimator keeps its listener for later animations.
   */
  @Override
  public void postFinish()
  {
    getView2().animate().alpha(0.0F).setDuration(200L).setListener(new AnimatorListenerAdapter()
    {
      @Override
      public void onAnimationEnd(Animator animator)
      {
        SharePanel.this.getView2().animate().setListener(null);
        SharePanel.this.getView2().setVisibility(View.GONE);
        SharePanel.super.postFinish();
      }
    }).start();
  }

  /**
   * Alpha is set to 0 before the base postShow so the panel never appears at full opacity. The
   * posted 200 fade-in runs after postShow returns and drops any listener left by postFinish.
   */
  @Override
  public void postShow()
  {
    getView2().setAlpha(0.0F);
    super.postShow();
    post(new Runnable()
    {
      public void run()
      {
        SharePanel.this.getView2().animate().alpha(1.0F).setDuration(200L).setListener(null).start();
      }
    });
  }

  /**
   * isZone selects the label, the icon, the reported event and the scene value (1 when true, 2
   * when false).
   */
  private static class QqShareItem extends SharePanel.ShareItem
  {
    boolean isZone;

    public QqShareItem(boolean isZone)
    {
      super();
      this.isZone = isZone;
      this.label = isZone ? "分享至空间" : "分享至QQ";
      this.iconRes = isZone ? R.drawable.sel_share_zone : R.drawable.sel_share_qq;
    }

    @Override
    public void share(Context context, SharePanel.ShareContent content)
    {
      // Installation is checked again at tap time, not only when the items were built.
      if (!SharePanel.isPlatformInstalled(2))
      {
        UITools.showToast("分享失败，未安装QQ。");
        return;
      }
      ReportManager.getInstance().reportExposure("SHARE_PANEL", this.isZone ? "SHARE_TO_QZONE" : "SHARE_TO_QQ_FRIEND", ReportManager.PropertiesBuilder.create().addProperty("url", content.url).build());
      Object scene = ReflectHelper.invokeMethod(SharePanel.findApiClass("eQQScene"), "getEnum", null, new Class[] { Integer.TYPE }, new Object[] { Integer.valueOf(this.isZone ? 1 : 2) });
      String taggedUrl = SharePanel.appendAdTag(content.url, "qq");
      // The last int argument is the length of the imageUrl string, or 0 when that string is
      // empty.
      ReflectHelper.invokeMethod(SharePanel.findApiClass("WGPlatform"), "WGSendToQQ", null, new Class[] { scene.getClass(), String.class, String.class, String.class, String.class, Integer.TYPE }, new Object[] { scene, content.title, content.summary, taggedUrl, content.imageUrl, Integer.valueOf(TextUtils.isEmpty(content.imageUrl) ? 0 : content.imageUrl.length()) });
    }
  }

  /**
   * Renders one ShareItem as a TextView, with its label as text and its icon drawn above the text.
   */
  static class ShareItemView extends BindViewRecyclerViewAdapter.BindView
  {
    @Override
    public View createView(Context context)
    {
      return inflateView(context);
    }

    @Override
    public void bindData(BindViewRecyclerViewAdapter adapter, BindViewHolder holder, Object data)
    {
      bindView(adapter, holder, (SharePanel.ShareItem)data);
    }

    /**
     * The cast assumes the root of share_item_layout is a TextView. The same view is kept in the
     * view field for bindView.
     */
    public TextView inflateView(Context context)
    {
      this.view = View.inflate(context, R.layout.share_item_layout, null);
      return (TextView)this.view;
    }

    public void bindView(BindViewRecyclerViewAdapter adapter, BindViewHolder holder, SharePanel.ShareItem item)
    {
      // A null item leaves the view as it was.
      if (item != null)
      {
        ((TextView)this.view).setText(item.label);
        ((TextView)this.view).setCompoundDrawablesWithIntrinsicBounds(0, item.iconRes, 0, 0);
      }
    }
  }

  /**
   * isTimeline selects the label, the icon, the reported event and the scene value (1 when true, 0
   * when false).
   */
  private static class WechatShareItem extends SharePanel.ShareItem
  {
    boolean isTimeline;

    public WechatShareItem(boolean isTimeline)
    {
      super();
      this.isTimeline = isTimeline;
      this.label = isTimeline ? "分享至朋友圈" : "分享至微信";
      this.iconRes = isTimeline ? R.drawable.sel_share_pyq : R.drawable.sel_share_weixin;
    }

    /**
     * May run on a ThreadPool thread. A null thumb only logs and sends nothing, so a failed
     * thumbnail means no share.
     */
    private void sendWithThumb(SharePanel.ShareContent content, byte[] thumb)
    {
      if (thumb == null)
      {
        DLog.debug("dev_user", "share error thumb maybe null");
        return;
      }
      Object scene = ReflectHelper.invokeMethod(SharePanel.findApiClass("eWechatScene"), "getEnum", null, new Class[] { Integer.TYPE }, new Object[] { Integer.valueOf(this.isTimeline ? 1 : 0) });
      String taggedUrl = SharePanel.appendAdTag(content.url, "weixin");
      // Arguments in order: scene, title, summary, tagged url, null, thumbnail bytes, thumbnail
      // length, null.
      ReflectHelper.invokeMethod(SharePanel.findApiClass("WGPlatform"), "WGSendToWeixinWithUrl", null, new Class[] { scene.getClass(), String.class, String.class, String.class, String.class, new byte[0].getClass(), Integer.TYPE, String.class }, new Object[] { scene, content.title, content.summary, taggedUrl, null, thumb, Integer.valueOf(thumb.length), null });
    }

    @Override
    public void share(Context context, final SharePanel.ShareContent content)
    {
      if (!SharePanel.isPlatformInstalled(1))
      {
        UITools.showToast("分享失败，未安装微信。");
        return;
      }
      ReportManager.getInstance().reportExposure("SHARE_PANEL", this.isTimeline ? "SHARE_TO_WX_TIMELINE" : "SHARE_TO_WX_FRIEND", ReportManager.PropertiesBuilder.create().addProperty("url", content.url).build());
      // The lowercase copy is used only to test the scheme, and the original string is used for
      // loading. imageUrl must be non-null here.
      String lowerUrl = content.imageUrl.toLowerCase();
      DLog.debug("ShareToWX", String.format("thumbUrl is %s", new Object[] { content.imageUrl }));
      // remote thumbnails are downloaded off the UI thread, local files are decoded directly
      if ((!lowerUrl.startsWith("http://")) && (!lowerUrl.startsWith("https://")))
      {
        // A local path is decoded and compressed on the calling thread, with a limit of
        // ShareUtil.thumbMaxBytes.
        sendWithThumb(content, ShareUtil.compressToLimit(BitmapFactory.decodeFile(content.imageUrl), ShareUtil.thumbMaxBytes));
        return;
      }
      // loadThumbBytes opens a network stream, so it runs on the pool thread, and sendWithThumb is
      // then called from that thread.
      ThreadPool.execute(new Runnable()
      {
        public void run()
        {
          SharePanel.WechatShareItem.this.sendWithThumb(content, ShareUtil.loadThumbBytes(content.imageUrl));
        }
      });
    }
  }

  /**
   * Subclass constructors set label and iconRes, which ShareItemView reads when binding.
   */
  private static abstract class ShareItem
  {
    int iconRes;
    String label;

    public abstract void share(Context context, SharePanel.ShareContent content);
  }

  /**
   * A chainable value holder that crosses the panel intent as a Parcelable. The fields are written
   * as title, url, summary, imageUrl, and the Parcel constructor must read them in that same
   * order.
   */
  public static class ShareContent
    implements Parcelable
  {
    /**
     * Both Creator methods delegate to typed helpers: a Parcel becomes a new ShareContent, and a
     * size becomes an array of that length.
     */
    public static final Parcelable.Creator<ShareContent> CREATOR = new Parcelable.Creator()
    {
      @Override
      public Object createFromParcel(Parcel parcel)
      {
        return readFromParcel(parcel);
      }

      @Override
      public Object[] newArray(int size)
      {
        return newShareContentArray(size);
      }

      public SharePanel.ShareContent readFromParcel(Parcel parcel)
      {
        return new SharePanel.ShareContent(parcel);
      }

      public SharePanel.ShareContent[] newShareContentArray(int size)
      {
        return new SharePanel.ShareContent[size];
      }
    };
    String imageUrl;
    String summary;
    String title;
    String url;

    public ShareContent()
    {
    }

    protected ShareContent(Parcel parcel)
    {
      this.title = parcel.readString();
      this.url = parcel.readString();
      this.summary = parcel.readString();
      this.imageUrl = parcel.readString();
    }

    @Override
    public int describeContents()
    {
      return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags)
    {
      parcel.writeString(this.title);
      parcel.writeString(this.url);
      parcel.writeString(this.summary);
      parcel.writeString(this.imageUrl);
    }

    public ShareContent setTitle(String title)
    {
      this.title = title;
      return this;
    }

    public ShareContent setUrl(String url)
    {
      this.url = url;
      return this;
    }

    public ShareContent setSummary(String summary)
    {
      this.summary = summary;
      return this;
    }

    public ShareContent setImageUrl(String imageUrl)
    {
      this.imageUrl = imageUrl;
      return this;
    }
  }
}
