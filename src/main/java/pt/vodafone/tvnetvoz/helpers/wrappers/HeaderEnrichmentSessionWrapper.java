package pt.vodafone.tvnetvoz.helpers.wrappers;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Value;

/**
 * the {@code HeaderEnrichmentSessionWrapper} is a wrapper class that encapsulates the header enrichment session data.
 */
@Value
@AllArgsConstructor
public class HeaderEnrichmentSessionWrapper implements Serializable {
    /** session id */
    public final String sid;
    // previous session id
    public final String oldSid;
    // unique identifier
    public final String auid;
    /** the MSISDN of the user */
    public final String msisdn;
    // error code
    public final String error;
}
