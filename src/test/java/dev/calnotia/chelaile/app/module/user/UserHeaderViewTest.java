package dev.calnotia.chelaile.app.module.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import dev.calnotia.chelaile.core.R;
import dev.calnotia.chelaile.sdk.user.api.Account;
import dev.calnotia.chelaile.sdk.user.api.UserMarkInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class UserHeaderViewTest {

    @Test
    public void showsTheSignedInUserHisFiguresAndPassesTaps() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        UserHeaderView header = new UserHeaderView(activity);
        TextView nickname = header.findViewById(R.id.cll_user_nickname_tv);
        TextView sex = header.findViewById(R.id.cll_user_sex);

        header.setInfo(null);
        assertEquals("登录/注册", nickname.getText().toString());

        Gson gson = new Gson();
        header.setInfo(gson.fromJson("{accountId:'10001',nickname:'小路',gender:2,age:95,infoCompleted:true}", Account.class));
        assertEquals("小路", nickname.getText().toString());
        assertEquals(View.VISIBLE, sex.getVisibility());
        assertEquals("95后", sex.getText().toString());

        header.setDataPanelItems(Arrays.asList(gson.fromJson("[{title:'12',unit:'次',desc:'乘车'},{title:'3',unit:'条',desc:'留言'}]", UserMarkInfo[].class)));
        RecyclerView panel = header.findViewById(R.id.cll_user_data_panel);
        assertEquals(2, panel.getAdapter().getItemCount());

        final boolean[] tapped = new boolean[2];
        header.setOnUserActionListener(new UserHeaderView.UserActionListener() {
            @Override
            protected void onHeaderClick() {
                tapped[0] = true;
            }

            @Override
            protected void onNewsClick() {
                tapped[1] = true;
            }
        });
        header.performClick();
        header.findViewById(R.id.cll_news).performClick();
        assertTrue(tapped[0] && tapped[1]);
    }
}
