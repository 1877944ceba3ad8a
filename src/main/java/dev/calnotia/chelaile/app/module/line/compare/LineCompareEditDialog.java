package dev.calnotia.chelaile.app.module.line.compare;

import android.app.Dialog;
import android.os.Bundle;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import dev.calnotia.chelaile.sdk.query.api.LineEntity;
import dev.calnotia.chelaile.sdk.query.api.StationEntity;

/** Edits a compared line: shows it with its station; a tap opens the search to choose another. */
public class LineCompareEditDialog extends DialogFragment {
    private LineEntity line;
    private LineEntity otherLine;
    private LineEntity compareLine;
    private StationEntity compareStation;

    public static LineCompareEditDialog newInstance(LineEntity line, LineEntity otherLine, LineEntity compareLine,
            StationEntity compareStation) {
        LineCompareEditDialog dialog = new LineCompareEditDialog();
        dialog.line = line;
        dialog.otherLine = otherLine;
        dialog.compareLine = compareLine;
        dialog.compareStation = compareStation;
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        android.content.Context context = requireContext();
        Dialog dialog = new Dialog(context);
        TextView text = new TextView(context);
        text.setText(compareLine.getLineName() + "  " + compareStation.getStationName());
        text.setOnClickListener(v -> {
            dismiss();
            new LineCompareBuilder().setLine(line).setOtherLine(otherLine).start(context);
        });
        dialog.setContentView(text);
        return dialog;
    }
}
