package HD.screen.fashion.screen;

public class FusionCombination {
}
