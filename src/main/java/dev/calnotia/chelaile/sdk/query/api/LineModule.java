package dev.calnotia.chelaile.sdk.query.api;

/**
 * One module (card) of the line detail page. Its type names the card and which of the data is set:
 * 1 the line (lineData), 2 arrival history, 3 travel, 4 compare, 6 more, 7 sale (with its type),
 * 10 the subway line (lineData), 16 the no-data card.
 */
public class LineModule {
    private int type;
    private BusArrivalEntity lineData;
    private ArrivalAnalysisData arrivalHistory;
    private BoardInfo travelData;
    private LineCompareEntity compareData;
    private MoreInfo moreData;
    private LineSaleEntity saleInfo;
    private int saleType;
    private NoDataCardInfo noDataInfo;

    public LineModule() {
    }

    public LineModule(int type, BusArrivalEntity lineData) {
        this.type = type;
        this.lineData = lineData;
    }

    public LineModule(int type, BoardInfo travelData) {
        this.type = type;
        this.travelData = travelData;
    }

    public int getType() {
        return type;
    }

    public BusArrivalEntity getLineData() {
        return lineData;
    }

    public ArrivalAnalysisData getArrivalHistory() {
        return arrivalHistory;
    }

    public BoardInfo getTravelData() {
        return travelData;
    }

    public LineCompareEntity getCompareData() {
        return compareData;
    }

    public MoreInfo getMoreData() {
        return moreData;
    }

    public LineSaleEntity getSaleInfo() {
        return saleInfo;
    }

    public int getSaleType() {
        return saleType;
    }

    public NoDataCardInfo getNoDataInfo() {
        return noDataInfo;
    }
}
