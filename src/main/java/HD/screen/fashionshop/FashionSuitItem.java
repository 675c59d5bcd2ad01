package HD.screen.fashionshop;

public class FashionSuitItem {
}
