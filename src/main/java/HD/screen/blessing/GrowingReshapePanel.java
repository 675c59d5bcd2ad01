package HD.screen.blessing;

public class GrowingReshapePanel {
}
