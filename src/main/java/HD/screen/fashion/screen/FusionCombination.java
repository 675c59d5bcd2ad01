package HD.screen.fashion.screen;

import HD.data.instance.Mercenary;
import HD.data.prop.Prop;

/**
 * One row of the fusion table: the main and the auxiliary mercenary, the prop the fusion takes
 * (null when it takes none) and the mercenary it gives.
 */
public class FusionCombination {
	public Mercenary mainMercenary;
	public Mercenary auxiliaryMercenary;
	public Prop prop;
	public Mercenary resultMercenary;
}
