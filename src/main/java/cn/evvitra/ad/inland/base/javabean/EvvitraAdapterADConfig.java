package cn.evvitra.ad.inland.base.javabean;

/**
 * One ad slot handed to an adapter: the network's slot id and whether it bids, with its floor.
 */
public class EvvitraAdapterADConfig {
    public String slotId;
    public boolean bid;
    public double bidFloorPrice;

    public EvvitraAdapterADConfig(String slotId, boolean bid, double bidFloorPrice) {
        this.slotId = slotId;
        this.bid = bid;
        this.bidFloorPrice = bidFloorPrice;
    }
}
