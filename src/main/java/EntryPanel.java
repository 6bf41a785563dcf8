/*
 * A score entry form laid over the game as AWT components. start places and fills them and focuses
 * the name field. Game is the action listener for the field and the button. action checks the name
 * and sends the score once it is accepted; the next action ends the form. stop removes the
 * components and returns focus to the game.
 */
import java.awt.Button;
import java.awt.Component;
import java.awt.Label;
import java.awt.TextField;

// スコア登録画面（名前を入れて送る）
public class EntryPanel {
	private Game main;
	private Entry entry;
	private Label lblScore = new Label("", Label.CENTER);
	private TextField txtName;
	private Button btnSend = new Button("Send");
	private Label lblMsg1 = new Label("", Label.CENTER);
	private Label lblMsg2 = new Label("", Label.CENTER);
	private Component[] parts;
	private boolean sent;		// 結果を表示した
	private boolean ended;		// 登録画面を終わる

	public EntryPanel(Game main, Entry entry, int nameLen) {
		this.main = main;
		this.entry = entry;
		txtName = new TextField(nameLen);
		// Pressing Enter in the field and clicking the button both reach the same listener.
		txtName.addActionListener(main);
		btnSend.addActionListener(main);
		parts = new Component[] { lblScore, txtName, btnSend, lblMsg1, lblMsg2 };
	}

	// プレイ画面の上に名前の欄と送信ボタン
	public void start() {
		sent = false;
		ended = false;
		lblScore.setText("Score " + main.getScore() + "  Name:");
		txtName.setEditable(true);
		lblMsg1.setText("");
		lblMsg2.setText("");
		main.setLayout(null);
		// The form is three quarters of the screen wide and centred, with rows of height/12
		// starting at a quarter of the height. For example, a width of 400 gives w 300 and x 50.
		int w = main.width * 3 / 4, h = main.height / 12, x = (main.width - w) / 2;
		for (int i = 0; i < parts.length; i++) {
			// h - 4 leaves a 4 px gap between rows.
			parts[i].setBounds(x, main.height / 4 + h * i, w, h - 4);
			main.add(parts[i]);
		}
		txtName.requestFocus();
	}

	// 名前を調べて送る。結果の後は終わり
	public void action(String command) {
		// Any action after the result is shown ends the form.
		if (sent) {
			ended = true;
			return;
		}
		String name = txtName.getText();
		int no = entry.checkName(name);
		// Only this result sends the score. Any other code only shows its messages and leaves the
		// field editable, so a corrected name can be tried again.
		if (no == Entry.MSGNO_WAIT) {
			txtName.setEditable(false);
			no = entry.AddScore(main.getScore(), name.trim(), main.getStage(), main.getContinueCount());
			sent = true;
		}
		lblMsg1.setText(entry.getMessage1(no));
		lblMsg2.setText(entry.getMessage2(no));
	}

	public boolean endOk() {
		return ended;
	}

	public void stop() {
		for (int i = 0; i < parts.length; i++) main.remove(parts[i]);
		main.requestFocus();
	}
}
