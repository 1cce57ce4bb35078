/*
 * Checks the page's dataStorage module against DataStore. Type 'common' writes shared values that
 * getCommonValue can read, while any other type, such as 'cart', names a private bucket. Calls
 * that have no arguments or no type are refused with code -1.
 */
package com.ixbevia.elephent.m_main.web.js.api;

import static com.ixbevia.elephent.m_main.web.js.Page.json;
import static org.junit.Assert.assertEquals;

import com.ixbevia.appbase.utils.d.DataStore;
import com.ixbevia.elephent.m_main.web.js.Page;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = Page.Scripts.class)
public class StorageJsApiTest {
  @Test public void pageStoresReadsAndRemovesCommonAndPrivateData() throws Exception {
    Page page = new Page("https://m.example.test/a");
    assertEquals("0", page.call("dataStorage.addOrUpdateData", json("{type:'common',data:{city:'Hangzhou'}}")).getString("code"));
    // 'cart' is treated as a private bucket; the lines below read this key back and then remove
    // it.
    assertEquals("0", page.call("dataStorage.addOrUpdateData", json("{type:'cart',data:{items:'3'}}")).getString("code"));
    assertEquals("Hangzhou", DataStore.getInstance().getCommonValue("city"));
    // getData returns only the requested key inside data, and the code is the string "0", not a
    // number.
    assertEquals("{\"code\":\"0\",\"data\":{\"city\":\"Hangzhou\"}}", page.call("dataStorage.getData", json("{type:'common',key:'city'}")).toString());
    assertEquals("3", page.call("dataStorage.getData", json("{type:'cart',key:'items'}")).getJSONObject("data").getString("items"));
    assertEquals("0", page.call("dataStorage.removeData", json("{type:'cart',key:'items'}")).getString("code"));
    // After removeData, the private value reads back as null.
    assertEquals(null, DataStore.getInstance().getPrivateValue("cart", "items"));
  }

  @Test public void emptyOrTypelessArgumentsAreRefused() throws Exception {
    Page page = new Page("https://m.example.test/a");
    // A null argument gives an answer that holds only code -1, with no data.
    assertEquals("{\"code\":\"-1\"}", page.call("dataStorage.addOrUpdateData", null).toString());
    assertEquals("-1", page.call("dataStorage.addOrUpdateData", json("{data:{a:'1'}}")).getString("code"));
    assertEquals("-1", page.call("dataStorage.getData", json("{key:'a'}")).getString("code"));
  }
}
