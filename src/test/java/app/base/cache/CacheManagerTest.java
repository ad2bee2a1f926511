/*
 * Saves JSON under two keys with CacheWriter, then checks that CacheManager reads them back as one
 * VerData object and as a two-element list, keeping each ver. A key never saved reads as an empty
 * string, and both getters then return null rather than an empty object or list.
 */
package app.base.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.base.http.bean.VerData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import app.base.util.JsonUtils;

@RunWith(RobolectricTestRunner.class)
public class CacheManagerTest {
    @Test
    public void savedJsonIsReadBackAsObjectAndList() {
        VerData<String> data = new VerData<>();
        data.ver = 3;
        data.data = "x";
        CacheWriter.save("key_object", JsonUtils.toJson(data));
        CacheWriter.save("key_list", "[{\"ver\":1},{\"ver\":2}]");

        assertEquals(3, CacheManager.getObject("key_object", VerData.class).ver);
        List<VerData> list = CacheManager.getList("key_list", VerData.class);
        assertEquals(2, list.size());
        assertEquals(2, list.get(1).ver);

        assertEquals("", CacheWriter.read("key_none"));
        assertNull(CacheManager.getObject("key_none", VerData.class));
        assertNull(CacheManager.getList("key_none", VerData.class));
    }
}
