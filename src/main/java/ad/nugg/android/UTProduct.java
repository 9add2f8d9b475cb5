package ad.nugg.android;

/**
 * One product of a UT request: the data key, an optional AIDA and an optional time to live.
 */
public class UTProduct {

    private final Integer mTtl;
    private final Integer mAida;
    private final String mData;

    public UTProduct(Integer ttl, Integer aida, String data) {
        mTtl = ttl;
        mAida = aida;
        mData = data;
    }

    /**
     * -1 when there is no AIDA.
     */
    public int getAIDA() {
        return mAida == null ? -1 : mAida;
    }

    /**
     * May be null.
     */
    public Integer getTtl() {
        return mTtl;
    }

    public String getData() {
        return mData;
    }
}
