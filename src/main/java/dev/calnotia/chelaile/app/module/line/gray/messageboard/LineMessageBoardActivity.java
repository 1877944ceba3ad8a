/*
 * Builds the line message board from the line passed in the intent, then starts four independent
 * queries: line detail, the line's notices by name, departure times and the message list. Each
 * success stores its result in a field. Every one except the message list then calls bindHeader,
 * which rebinds the whole header from the current fields, so the results can arrive in any order.
 * Failures are ignored and leave the header as it was, and every callback checks isFinishing
 * before touching views.
 */
package dev.calnotia.chelaile.app.module.line.gray.messageboard;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import dev.calnotia.androidkit.utils.ViewUtils;
import dev.calnotia.chelaile.app.core.BaseActivity;
import dev.calnotia.chelaile.app.module.line.LineIntentHelper;
import dev.calnotia.chelaile.app.module.transit.gray.listener.ItemClickListener;
import dev.calnotia.chelaile.app.util.LineNameUtils;
import dev.calnotia.chelaile.core.R;
import dev.calnotia.chelaile.kpi.refer.ReferFactory;
import dev.calnotia.chelaile.sdk.app.api.LineNoticeData;
import dev.calnotia.chelaile.sdk.app.api.LineNoticeEntity;
import dev.calnotia.chelaile.sdk.app.proxy.AdLoadCallback;
import dev.calnotia.chelaile.sdk.app.proxy.AppApiDelegate;
import dev.calnotia.chelaile.sdk.core.OptionalParam;
import dev.calnotia.chelaile.sdk.core.RequestError;
import dev.calnotia.chelaile.sdk.query.api.DepartTimeData;
import dev.calnotia.chelaile.sdk.query.api.LineEntity;
import dev.calnotia.chelaile.sdk.query.api.LineMsgEntity;
import dev.calnotia.chelaile.sdk.query.api.LineStationsResult;
import dev.calnotia.chelaile.sdk.query.api.MessageListResult;
import dev.calnotia.chelaile.sdk.query.impl.QueryApi;
import dev.calnotia.chelaile.sdk.query.impl.QueryFactory;

import java.util.List;

/**
 * A line's message board: the header (survey, the line's notices, today's departures) and the
 * messages left on the line. The entry chooses the header tab: a notice opens the notices, type 2 the
 * timetable.
 */
public class LineMessageBoardActivity extends BaseActivity implements HeaderView.HeaderListener {

    private HeaderView headerView;
    private LinearLayout messageList;
    private LineEntity line;
    private List<LineNoticeEntity> notices;
    /**
     * Selects the header tab that is shown: 0 is the survey, 1 the notices and 2 the departure
     * times.
     */
    private int shownState;
    /**
     * The selected notice group starts at 0 and changes through the header's notice click
     * callback.
     */
    private int noticeGroup;
    private DepartTimeData departTimeData;
    /**
     * Stays -1 until the departure data arrives with its selected group index.
     */
    private int departGroup = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cll_act_line_message_board);
        headerView = ViewUtils.findView(this, R.id.cll_line_msg_header);
        messageList = ViewUtils.findView(this, R.id.cll_line_msg_list);
        headerView.setListener(this);
        line = LineIntentHelper.getLine(getIntent());
        setSelfTitle(LineNameUtils.formatLineName(this, line.getName()));
        // A notice in the intent wins over the type: with both a notice and type 2, the notices
        // tab (1) is shown.
        shownState = LineIntentHelper.getLineNotice(getIntent()) != null ? 1 : (LineIntentHelper.getType(getIntent()) == 2 ? 2 : 0);
        // The first bind has only the intent's line, with no notices or departure data yet.
        bindHeader();
        // An entry may hand on only the line's id and name: the server's line fills in direction and times.
        QueryFactory.getInstance().queryLineDetail(line, null, new QueryApi.Callback<LineStationsResult>() {
            @Override
            public void onSuccess(LineStationsResult result) {
                if (!isFinishing() && result.getLine() != null) {
                    line = result.getLine();
                    bindHeader();
                }
            }

            @Override
            public void onFailure(RequestError error) {
            }
        });
        // The name is read when this call is made, so it comes from the intent's line unless the
        // detail result has already replaced it.
        AppApiDelegate.getInstance().queryByName(line.getName(), null, new AdLoadCallback<LineNoticeData>() {
            @Override
            public void onSuccess(LineNoticeData data) {
                if (isFinishing()) {
                    return;
                }
                notices = data.getNotices();
                bindHeader();
            }

            @Override
            public void onFailure(RequestError error) {
            }
        });
        QueryFactory.getInstance().queryDepartTime(line, null, new QueryApi.Callback<DepartTimeData>() {
            @Override
            public void onSuccess(DepartTimeData data) {
                if (!isFinishing()) {
                    departTimeData = data;
                    // Takes the server's selected group, replacing any group the user picked
                    // before this result arrived.
                    departGroup = data.getSelectedGroupIndex();
                    bindHeader();
                }
            }

            @Override
            public void onFailure(RequestError error) {
            }
        });
        QueryFactory.getInstance().queryMessageList(new OptionalParam().put("lineId", line.getLineId()), null, new QueryApi.Callback<MessageListResult>() {
            @Override
            public void onSuccess(MessageListResult result) {
                if (!isFinishing()) {
                    showMessages(result.getMessages());
                }
            }

            @Override
            public void onFailure(RequestError error) {
            }
        });
    }

    private void bindHeader() {
        // Rebuilt on each bind, so the first and last times follow whichever line object is
        // current.
        String survey = getString(R.string.cll_line_msg_survey_text, line.getFirstTime(), line.getLastTime());
        // The two click listeners store the picked group and rebind, so the selection survives
        // later rebinds from arriving query results.
        headerView.bind(line, survey, notices, departTimeData, shownState, noticeGroup, departGroup, new ItemClickListener<Integer>() {
            @Override
            public void onClick(Integer group) {
                noticeGroup = group;
                bindHeader();
            }
        }, new ItemClickListener<Integer>() {
            @Override
            public void onClick(Integer group) {
                departGroup = group;
                bindHeader();
            }
        });
    }

    private void showMessages(List<LineMsgEntity> messages) {
        // Removes the old rows first; a null message list leaves the board empty.
        messageList.removeAllViews();
        if (messages == null) {
            return;
        }
        for (final LineMsgEntity msg : messages) {
            TextView row = new TextView(this);
            // setPadding takes raw pixels, so this padding does not scale with screen density.
            row.setPadding(0, 12, 0, 12);
            row.setText(msg.getNickname() + "：" + msg.getContent());
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the home page of the message's author, tagged with the line-detail
                    // refer.
                    LineIntentHelper.startUserHomePage(LineMessageBoardActivity.this, msg.getAccountId(), msg.getNickname(), null, ReferFactory.ofLineDetail());
                }
            });
            messageList.addView(row);
        }
    }

    @Override
    public void onSurveyClick() {
        // Each tab click only changes shownState and rebinds; the notice and departure groups keep
        // their values.
        shownState = 0;
        bindHeader();
    }

    @Override
    public void onNoticeClick() {
        shownState = 1;
        bindHeader();
    }

    @Override
    public void onDepartTimeClick() {
        shownState = 2;
        bindHeader();
    }
}
