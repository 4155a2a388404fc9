package temp;

// One seat at the poker table: the player's name, avatar, chips and hole cards.
public class Player {
	public String name;
	// The last action, shown on the seat panel for a moment
	public String statusText = "";
	public int avatarIndex;
	public int chips;
	// Card codes 0 to 51, -1 while the card is not dealt
	public int firstCard = -1;
	public int secondCard = -1;
	// -1 while the player is out of the hand, 0 while in it
	public int status = 0;
	// Set while all the player's chips are in the pot
	public boolean allIn = false;
	public boolean eliminated = false;

	public Player(String name, int avatarIndex, int chips) {
		this.name = name;
		this.avatarIndex = avatarIndex;
		this.chips = chips;
	}
}
