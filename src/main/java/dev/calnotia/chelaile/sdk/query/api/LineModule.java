package dev.calnotia.chelaile.sdk.query.api;

/**
 * One module (card) of the line detail page. Its type names the card and which of the data is set:
 * 1 the line (lineData), 2 arrival history, 3 travel, 4 compare, 5 an ad (its position), 6 more,
 * 7 sale (with its type), 9 car share, 10 the subway line (lineData), 12 feedback, 13 the subway map
 * (with its page), 16 the no-data card.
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
    private AdCardEntity ad;
    private CarShareInfo carShareInfo;
    private FeedbackInfo feedbackInfo;
    private SubwayMapInfo subwayMapInfo;
    private String subwayMapUrl;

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

    public LineModule(int type, AdCardEntity ad) {
        this.type = type;
        this.ad = ad;
    }

    public LineModule(int type, SubwayMapInfo subwayMapInfo) {
        this.type = type;
        this.subwayMapInfo = subwayMapInfo;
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

    public AdCardEntity getAd() {
        return ad;
    }

    public CarShareInfo getCarShareInfo() {
        return carShareInfo;
    }

    public FeedbackInfo getFeedbackInfo() {
        return feedbackInfo;
    }

    public SubwayMapInfo getSubwayMapInfo() {
        return subwayMapInfo;
    }

    public String getSubwayMapUrl() {
        return subwayMapUrl;
    }
}
