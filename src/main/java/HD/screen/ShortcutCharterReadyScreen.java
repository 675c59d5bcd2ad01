package HD.screen;

public class ShortcutCharterReadyScreen {
}
