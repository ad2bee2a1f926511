package app.calendar.home.tab;

import com.base.http.bean.VerData;
import com.google.gson.reflect.TypeToken;
import com.ralrazo.home.tab.entity.TabEntity;

import java.util.List;

/** The Gson type of the tab list: {"ver": 1, "data": [tab, ...]}. */
public class TabListType extends TypeToken<VerData<List<TabEntity>>> {
}
