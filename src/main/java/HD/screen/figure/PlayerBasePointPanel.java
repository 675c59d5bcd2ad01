package HD.screen.figure;

public class PlayerBasePointPanel {
}
