/*
 * Two-step guide overlay for the line detail page. Step one shows the first layout plus one
 * rounded-rectangle hole in the top-right area, handed to GuideLayout through setHolder, with top
 * text chosen by GrayChecker.isScanCodeRide. The first click, on the overlay or on the next
 * button, clears the holes and switches to the second layout. The next click hides the overlay and
 * notifies the dismiss listener. enableAlternateText only matters if it is called before that
 * first click, because the second-step text is chosen then.
 */
package dev.calnotia.chelaile.app.module.guide;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import dev.calnotia.androidkit.utils.DimenUtils;
import dev.calnotia.chelaile.app.core.GrayChecker;
import dev.calnotia.chelaile.app.module.GuideLayout;
import dev.calnotia.chelaile.core.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 线路详情页的灰度引导
 */
public class LineDetailGrayGuide extends GuideLayout {

    private ViewGroup firstLayout;
    private TextView nextButton;
    private ViewGroup secondLayout;
    private TextView bottomText;
    private OnClickListener dismissListener;
    /**
     * Chooses the second-step bottom text; false by default.
     */
    private boolean useAlternateText;

    public LineDetailGrayGuide(Context context) {
        this(context, null);
    }

    public LineDetailGrayGuide(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LineDetailGrayGuide(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.cll_inflate_line_detail_gray_guide, this, true);
        setOnClickListener(this::onGuideClick);
        List<GuideItem> holes = new ArrayList<>();
        holes.add(createStepConfig());
        setHolder(holes);

        firstLayout = (ViewGroup) findViewById(R.id.cll_layout_first);
        nextButton = (TextView) findViewById(R.id.cll_next);
        secondLayout = (ViewGroup) findViewById(R.id.cll_layout_second);
        bottomText = (TextView) findViewById(R.id.cll_bottom_text);
        nextButton.setOnClickListener(this::onGuideClick);

        TextView topText = (TextView) findViewById(R.id.cll_top_text);


        topText.setText(GrayChecker.isScanCodeRide(context) ? "收藏、扫码乘车、闹钟、分享、反馈在这里哟" : "收藏、打卡乘车、闹钟、分享、反馈在这里哟");
        nextButton.getPaint().setFakeBoldText(true);
        topText.getPaint().setFakeBoldText(true);
        bottomText.getPaint().setFakeBoldText(true);
    }

    private void onGuideClick(View view) {
        // The current step is read from which layout is visible; if neither is visible, clicks do
        // nothing.
        if (firstLayout.getVisibility() == VISIBLE) {
            // An empty hole list followed by invalidate redraws the overlay without the highlight.
            setHolder(new ArrayList<GuideItem>());
            invalidate();
            firstLayout.setVisibility(GONE);
            secondLayout.setVisibility(VISIBLE);
            String alternateSecondText = "上滑发现拼车、我的行程\n天气等更多服务哦";
            String defaultSecondText = "上滑发现我的行程\n天气等更多服务哦";
            bottomText.setText(useAlternateText ?
                    alternateSecondText : defaultSecondText);
            nextButton.setText("知道了");
        } else {
            if ((secondLayout.getVisibility() == VISIBLE)) {
                setVisibility(GONE);
                if (dismissListener != null) {
                    dismissListener.onClick(view);
                }
            }
        }
    }

    public void enableAlternateText() {
        useAlternateText = true;
    }

    /**
     * The hole is centered 63dp from the right edge and 26dp from the top, measures 110 by 46dp
     * and has 6dp corners; on a 1080 px wide screen at 3 px per dp, the center is (891, 78).
     */
    private GuideItem createStepConfig() {
        GuideItem hole = new GuideItem();
        hole.center = new int[]{DimenUtils.getScreenWidth(getContext()) - DimenUtils.dp2px(getContext(), 63), DimenUtils.dp2px(getContext(), 26)};
        hole.size = new int[]{DimenUtils.dp2px(getContext(), 110), DimenUtils.dp2px(getContext(), 46)};
        hole.shape = Shape.ROUND_RECT;
        hole.radius = DimenUtils.dp2px(getContext(), 6);
        return hole;
    }

    public void setDismissListener(OnClickListener dismissListener) {
        this.dismissListener = dismissListener;
    }
}
