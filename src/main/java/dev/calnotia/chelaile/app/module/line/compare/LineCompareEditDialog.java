/*
 * A DialogFragment whose inputs travel as Parcelable arguments. newInstance packs the two lines,
 * the compared line and its station into a Bundle. onCreateDialog unpacks them and builds a dialog
 * with a single text. Tapping the text dismisses the dialog and starts a LineCompareBuilder with
 * the line and the other line, which opens the search.
 */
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
        // Kept in the arguments, so a fragment recreated on rotation or restore still has them.
        Bundle args = new Bundle();
        args.putParcelable("line", line);
        args.putParcelable("otherLine", otherLine);
        args.putParcelable("compareLine", compareLine);
        args.putParcelable("compareStation", compareStation);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        android.content.Context context = requireContext();
        // requireArguments throws if no arguments were set, so instances must come from
        // newInstance rather than the bare constructor.
        Bundle args = requireArguments();
        line = args.getParcelable("line");
        otherLine = args.getParcelable("otherLine");
        compareLine = args.getParcelable("compareLine");
        compareStation = args.getParcelable("compareStation");
        Dialog dialog = new Dialog(context);
        TextView text = new TextView(context);
        // Both compareLine and compareStation are dereferenced here, so newInstance must get
        // non-null values for them.
        text.setText(compareLine.getLineName() + "  " + compareStation.getStationName());
        text.setOnClickListener(v -> {
            // The dialog is dismissed first. The context captured from onCreateDialog is then used
            // to start the search.
            dismiss();
            new LineCompareBuilder().setLine(line).setOtherLine(otherLine).start(context);
        });
        dialog.setContentView(text);
        return dialog;
    }
}
