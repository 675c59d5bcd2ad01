package HD.screen.newtype.rebate;

public class StoneRebateCompoment {
}
