/*
 * Requests the home data as a form post carrying the banner version, buffers the whole reply and
 * walks its XML in one pass. The base class calls parseResponse with the reply code; on code "0"
 * the raw bytes are first written to the cache file. Then each start tag other than row opens a
 * section, each row adds one item to that section's list, and the section's closing tag sends the
 * list and clears the section. The current section, the operation blocks list and the lottery list
 * chosen by top or all are the state shared across the pass, and send is the single exit, applying
 * the cache-mode filter.
 */
package com.lormevio.lottery.home.loader;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.lormevio.data.AdInfo;
import com.lormevio.database.BannerControl;
import com.lormevio.lottery.home.fragment.FragmentBuyCenter;
import com.lormevio.lottery.home.helper.ClickCountStore;
import com.lormevio.lottery.home.model.LotteryInfo;
import com.lormevio.lottery.home.model.LotteryItem;
import com.lormevio.lottery.home.model.LotteryListResult;
import com.lormevio.lottery.home.model.NoticeInfo;
import com.lormevio.lottery.home.model.OperationBlockItem;
import com.lormevio.lottery.home.model.QuickEnterItem;
import com.lormevio.net.BaseRunnable;
import com.lormevio.utils.AppConfig;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.message.BasicNameValuePair;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

/**
 * Loads the home data (banners, quick entries, notices, operation blocks, bottom tabs and the
 * lottery list) and hands each part to the handler under FragmentBuyCenter's what codes, the
 * lottery list as what 176. A good reply is kept in ClickCountStore's cache. The backend sends the
 * banners only when the banner version the app sends is not its own; else the stored ones are used.
 * In cache mode, parse reads a cached reply and hands on the lottery list alone.
 */
public class LotteryListLoader extends BaseRunnable {

    /**
     * Handler what code for the LotteryListResult; the only message that still goes out in cache
     * mode.
     */
    public static final int WHAT_LOTTERY_LIST = 176;

    /**
     * Fixed at construction and sent as the bannerVersion form field.
     */
    private final String mBannerVersion;
    /**
     * When true, the reply is not written to the cache file, banner storage is left alone and send
     * lets only WHAT_LOTTERY_LIST through.
     */
    private boolean mCacheMode;
    /**
     * The full raw reply, filled only by the overridden parseStream; parse() goes around that
     * override, so mReply keeps whatever it held before.
     */
    private byte[] mReply;

    public LotteryListLoader(Context context, Handler handler, String bannerVersion) {
        // The request address comes from AppConfig's home data URL.
        super(context, handler, AppConfig.getInstance(context).getHomeDataUrl());
        mBannerVersion = bannerVersion;
    }

    public void setCacheMode(boolean cacheMode) {
        mCacheMode = cacheMode;
    }

    public void load() {
        startRequest();
    }

    /**
     * Calls the base parser directly, skipping this class's buffering, so the stream given here is
     * never copied into mReply.
     */
    public void parse(InputStream in) throws IOException, XmlPullParserException {
        super.parseStream(in);
    }

    @Override
    protected HttpEntity createEntity() throws UnsupportedEncodingException {
        // Base parameters plus bannerVersion, form-encoded as UTF-8.
        ArrayList<NameValuePair> params = getBaseParams();
        params.add(new BasicNameValuePair("bannerVersion", mBannerVersion));
        return new UrlEncodedFormEntity(params, "utf-8");
    }

    @Override
    protected void parseStream(InputStream in) throws XmlPullParserException, IOException {
        // Reads the whole stream into memory first, so the exact bytes can be saved once the reply
        // code proves good, then parses a copy from the array.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        // Stops once read reports the end of the stream.
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        mReply = out.toByteArray();
        super.parseStream(new ByteArrayInputStream(mReply));
    }

    @Override
    protected void parseResponse(XmlPullParser parser, String code, String desc) throws XmlPullParserException, IOException {
        // Only code "0" is a good reply; any other sends its description as WHAT_REQUEST_ERROR,
        // which send drops in cache mode, and nothing is cached.
        if (!"0".equals(code)) {
            send(WHAT_REQUEST_ERROR, desc);
            return;
        }
        // The cache file is overwritten with the raw reply before the body is parsed; a write
        // failure throws out of this method, so no section is sent.
        if (!mCacheMode && mReply != null) {
            OutputStream out = getContext().openFileOutput(ClickCountStore.CACHE_FILE, Context.MODE_PRIVATE);
            try {
                out.write(mReply);
            } finally {
                out.close();
            }
        }
        // section names the element whose rows are being read: the tag name, or for operations its
        // position attribute such as top or bottom; null means rows are ignored.
        String section = null;
        String version = null;
        String background = null;
        List<AdInfo> banners = new ArrayList<>();
        List<QuickEnterItem> quickEnters = new ArrayList<>();
        List<NoticeInfo> notices = new ArrayList<>();
        List<OperationBlockItem> blocks = new ArrayList<>();
        List<LotteryInfo> tabs = new ArrayList<>();
        LotteryListResult result = new LotteryListResult();
        // Points at the result list chosen by the last top or all tag; rows of lotteries that come
        // before either tag are dropped.
        List<LotteryItem> lotteries = null;
        int event = parser.next();
        while (event != XmlPullParser.END_DOCUMENT) {
            String name = parser.getName();
            // Any start tag other than row opens a section and may read attributes of its own.
            if (event == XmlPullParser.START_TAG && !"row".equals(name)) {
                switch (name) {
                    case "banners":
                        version = attr(parser, "version");
                        break;
                    case "quickenters":
                        background = attr(parser, "background");
                        break;
                    case "lotteries":
                        // Missing or non-numeric counts become 0 through toInt.
                        result.setTopRecommendCount(toInt(attr(parser, "topRecommendCount")));
                        result.setRecommendCount(toInt(attr(parser, "recommendCount")));
                        break;
                    case "top":
                        lotteries = result.getTopRecommendLotteries();
                        break;
                    case "all":
                        lotteries = result.getAllLotteries();
                        break;
                    case "operations":
                        // A fresh list for each operations element, so the top and bottom messages
                        // carry separate lists.
                        blocks = new ArrayList<>();
                        break;
                    default:
                        break;
                }
                // top and all only switch the target list and leave section as lotteries, so their
                // rows are still read as lottery rows and never mixed up with the operations
                // positions of the same names.
                if (!"top".equals(name) && !"all".equals(name)) {
                    section = "operations".equals(name) ? attr(parser, "position") : name;
                }
            } else if (event == XmlPullParser.START_TAG && section != null) {
                switch (section) {
                    case "banners":
                        banners.add(adInfo(parser));
                        break;
                    case "quickenters":
                        quickEnters.add(new QuickEnterItem(attr(parser, "title"), attr(parser, "icon"), 0,
                                attr(parser, "link"), attr(parser, "event")));
                        break;
                    case "notices":
                        notices.add(new NoticeInfo(attr(parser, "content"), attr(parser, "link"), attr(parser, "event")));
                        break;
                    case "top":
                    case "bottom":
                        String block = attr(parser, "block");
                        // Adjacent rows with the same block id join one block, and a different id
                        // starts a new one. Example: block ids a, a, b, a give three blocks of 2,
                        // 1 and 1 ads, the last a not merged with the first.
                        if (blocks.isEmpty() || !TextUtils.equals(block, blocks.get(blocks.size() - 1).getId())) {
                            blocks.add(new OperationBlockItem(block));
                        }
                        blocks.get(blocks.size() - 1).getAds().add(adInfo(parser));
                        break;
                    case "tabs":
                        LotteryInfo tab = new LotteryInfo();
                        tab.setTitle(attr(parser, "title"));
                        tab.setSubtitle(attr(parser, "subtitle"));
                        tab.setIconUrl(attr(parser, "icon"));
                        tab.setLinkUrl(attr(parser, "link"));
                        tab.setTag(attr(parser, "tag"));
                        tab.setRemark(attr(parser, "remark"));
                        tabs.add(tab);
                        break;
                    case "lotteries":
                        if (lotteries != null) {
                            lotteries.add(new LotteryItem(attr(parser, "code"), attr(parser, "name"),
                                    attr(parser, "desc"), attr(parser, "play")));
                        }
                        break;
                    default:
                        break;
                }
            } else if (event == XmlPullParser.END_TAG && !"row".equals(name) && !"top".equals(name) && !"all".equals(name)) {
                // Closing tags outside a section map to the empty string and send nothing.
                switch (section == null ? "" : section) {
                    case "banners":
                        if (!mCacheMode) {
                            BannerControl control = BannerControl.getInstance(getContext());
                            // An empty banner section means the backend held the banners back, so
                            // the stored ones are sent; a non-empty one replaces the stored
                            // banners and the stored version, which is 0 if missing or not a
                            // number.
                            if (banners.isEmpty()) {
                                banners = control.getBanners();
                            } else {
                                control.saveBanners(banners);
                                AppConfig.getInstance(getContext()).setBannerVersion(toInt(version));
                            }
                        }
                        send(FragmentBuyCenter.WHAT_BANNER, banners);
                        break;
                    case "quickenters":
                        // The background goes out before the entries and is null when the
                        // attribute is missing.
                        send(FragmentBuyCenter.WHAT_QUICKENTER_BG, background);
                        send(FragmentBuyCenter.WHAT_QUICKENTER, quickEnters);
                        break;
                    case "notices":
                        send(FragmentBuyCenter.WHAT_NOTICE, notices);
                        break;
                    case "top":
                        send(FragmentBuyCenter.WHAT_OPERATION_TOP, blocks);
                        break;
                    case "bottom":
                        send(FragmentBuyCenter.WHAT_OPERATION_BOTTOM, blocks);
                        break;
                    case "tabs":
                        send(FragmentBuyCenter.WHAT_BOTTOM_TAB, tabs);
                        break;
                    case "lotteries":
                        // Sent when lotteries closes, after top and all inside it have filled the
                        // result.
                        send(WHAT_LOTTERY_LIST, result);
                        break;
                    default:
                        break;
                }
                section = null;
            }
            event = parser.next();
        }
    }

    private void send(int what, Object obj) {
        Handler handler = getHandler();
        // With no handler nothing is sent; in cache mode only the lottery list passes, so banners,
        // quick entries, notices, operation blocks, tabs and errors are all dropped.
        if (handler != null && (!mCacheMode || what == WHAT_LOTTERY_LIST)) {
            handler.sendMessage(handler.obtainMessage(what, obj));
        }
    }

    /**
     * Fills image, link, title and event from the row's attributes; other AdInfo fields keep their
     * defaults.
     */
    private static AdInfo adInfo(XmlPullParser parser) {
        AdInfo adInfo = new AdInfo();
        adInfo.setImageUrl(attr(parser, "image"));
        adInfo.setLinkUrl(attr(parser, "link"));
        adInfo.setTitle(attr(parser, "title"));
        adInfo.setUmengEvent(attr(parser, "event"));
        return adInfo;
    }

    private static String attr(XmlPullParser parser, String name) {
        // No namespace is used; a missing attribute gives null.
        return parser.getAttributeValue(null, name);
    }

    /**
     * Integer.parseInt throws NumberFormatException for null too, so "12" gives 12 while null, ""
     * or "v2" give 0.
     */
    private static int toInt(String value) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
