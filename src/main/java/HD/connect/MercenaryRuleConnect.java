package HD.connect;

import HD.data.instance.Mercenary;

/**
 * A rule a mercenary must pass to be listed.
 */
public interface MercenaryRuleConnect {

	public boolean rule(Mercenary m);
}
