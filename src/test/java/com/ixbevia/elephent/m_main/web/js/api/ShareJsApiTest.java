/*
 * Exercises the page's share module. It picks a channel either directly through onlySelectChannel
 * or through the share dialog, then shares to installed and missing apps and copies to the
 * clipboard. It also runs a screenshot share that round-trips through ScreenShotActivity.
 * Page.said renders an answer as "code message data", so "0  {…}" means code 0 with an empty
 * message.
 */
package com.ixbevia.elephent.m_main.web.js.api;

import static com.ixbevia.elephent.m_main.web.js.Page.json;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.ixbevia.appbase.previewlib.ScreenShotActivity;
import com.ixbevia.elephent.m_main.web.js.Page;
import com.ixbevia.lib_share.R;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = Page.Scripts.class)
public class ShareJsApiTest {
  @Test public void pagePicksAChannelAndShares() throws Exception {
    // Only these two packages are installed. QQ is left out, and the failing qq share below relies
    // on that.
    Page.installApp("com.tencent.mm", "8.0");
    Page.installApp("com.sina.weibo", "13.0");
    Page page = new Page("https://m.example.test/a");
    // With a single onlySelectChannel entry, the call answers at once with that channel.
    assertEquals("0  {\"channelName\":\"qq\"}", Page.said(page.call("share.startShare", json("{onlySelectChannel:['qq']}"))));
    // The dialog leaves out "qq", so its first item is Weixin.
    String cb = page.send("share.startShare", json("{platforms:['qq','Weixin','copy']}"));
    RecyclerView grid = ShadowDialog.getLatestDialog().findViewById(R.id.share_rv);
    // RecyclerView creates child views only when measured and laid out, so this is needed before
    // getChildAt can find the first item.
    grid.measure(0, 0);
    grid.layout(0, 0, 1080, 1000);
    // Clicking the first item answers the pending cb with "Weixin".
    grid.getChildAt(0).performClick();
    assertEquals("0  {\"channelName\":\"Weixin\"}", Page.said(page.answer(cb)));

    assertEquals("0  {\"shareResult\":true}", Page.said(page.call("share.shareToChannel",
        json("{name:'Weixin',param:{title:'Deal',content:'Oil -10%',url:'https://m.example.test/d'}}"))));
    // A successful share also shows a toast.
    assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
    // This sina share has no content and still succeeds, so content is optional when a url is
    // given.
    assertEquals("0  {\"shareResult\":true}", Page.said(page.call("share.shareToChannel",
        json("{name:'sina',param:{title:'Deal',url:'https://m.example.test/d'}}"))));
    // QQ is not installed: the share fails, and the page hears it.
    assertEquals("-1 抱歉，您还没有安装QQ {\"shareResult\":false}", Page.said(page.call("share.shareToChannel",
        json("{name:'qq',param:{title:'Deal',url:'https://m.example.test/d'}}"))));
    // The copy channel needs only a url. It puts that url on the clipboard, which the next lines
    // check.
    assertEquals("0  {\"shareResult\":true}", Page.said(page.call("share.shareToChannel", json("{name:'copy',param:{url:'https://m.example.test/d'}}"))));
    ClipboardManager clipboard = (ClipboardManager) page.activity.getSystemService(Context.CLIPBOARD_SERVICE);
    assertEquals("https://m.example.test/d", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    // With neither url nor content, the share is refused with -1, the message "分享的信息为空" and no
    // data.
    assertEquals("-1 分享的信息为空 ", Page.said(page.call("share.shareToChannel", json("{name:'Weixin',param:{title:'Deal'}}"))));

    // A screenshot share: the shot's path comes back through BaseActivity.onActivityResult.
    cb = page.send("share.shareToChannel", json("{name:'wxtimeline',param:{captureScreen:true}}"));
    // captureScreen starts ScreenShotActivity for a result, so the answer to cb waits until that
    // result is delivered.
    ShadowActivity.IntentForResult shot = shadowOf(page.activity).getNextStartedActivityForResult();
    assertEquals(ScreenShotActivity.class.getName() + " 10102", shot.intent.getComponent().getClassName() + " " + shot.requestCode);
    // The shot activity never really runs, so a real 40 by 40 PNG is written at the path that will
    // be returned as shotFilePath.
    File png = new File("target/js-share/storage/shot.png").getAbsoluteFile();
    png.getParentFile().mkdirs();
    ImageIO.write(new BufferedImage(40, 40, BufferedImage.TYPE_INT_RGB), "png", png);
    // Clears the earlier "分享成功" toast, so the toast check below can only pass because of the
    // screenshot share.
    ShadowToast.reset();
    shadowOf(page.activity).receiveResult(shot.intent, Activity.RESULT_OK, new Intent().putExtra("shotFilePath", png.getPath()));
    assertEquals("0  {\"shareResult\":true}", Page.said(page.answer(cb)));
    assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
  }
}
