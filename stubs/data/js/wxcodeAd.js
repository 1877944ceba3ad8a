// Ad script of the bus-pay code page (wxcodeAd.do): it picks its ad the way the feed slots do.
module.exports = require("feedAd", true);
