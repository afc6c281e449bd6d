package my.com.elnefen.SSMobileWalletCore.service.dao;

/**
 * Detail of a cashback transaction. Amount and currency come from TransactionDetailDAO; this
 * class adds the name of the campaign that paid the cashback. Filled from the response.
 */
public class CashbackDetailDAO extends TransactionDetailDAO
{
    /**
     * There is no setter; it is null when the response carries no campaign name.
     */
    private String campaignName;

    public String getCampaignName()
    {
        return campaignName;
    }
}
