package HD.screen.activity;

public class FusionCombinationTableBtn {
}
