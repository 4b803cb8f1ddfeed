/*
 * A modal dialog that edits the theme, time zone and always-on-top settings of a running clock.
 * The main constructor builds the widgets, replaces the placeholder combo models with the real
 * choices, and preselects them from the stored settings. Save turns the selections back into a
 * Settings object, pushes the zone, face image, tooltip and top-most state straight into the Clock
 * and its dialog, writes the settings and closes. Cancel and the close box only dispose the
 * dialog. Combo positions are the only link between display names and zone codes, so both lists
 * and both branch chains must keep the same order.
 */
package com.callanix.gui;

import com.callanix.operations.SettingsOperation;
import com.callanix.settings.Settings;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;
import javax.swing.border.EtchedBorder;

public class SettingsForm extends JDialog {
    /**
     * The clock whose zone field, icon, tooltip and repaint Save drives directly.
     */
    Clock clock;
    private int faceWidth = 100;
    private int faceHeight = 100;
    private String imageName = "clock1.png";
    private boolean alwaysOntop = true;
    /**
     * Owner dialog; Save changes its always-on-top state.
     */
    AnalogClock analogClock;
    private int theme = 1;
    
    /** Creates new form jDialog1settings */
    public SettingsForm(java.awt.Frame parent, boolean modal) {
        super(parent, modal);
        initComponents();
    }
    
    /**
     * Called from Clock.showSettings with modal true, so setVisible blocks until Save or Cancel
     * disposes the dialog.
     */
    SettingsForm(AnalogClock analogClock, boolean modal, int x,int y, Clock clock) {
        super(analogClock, modal);
        this.clock = clock;
        this.analogClock = analogClock;
        initComponents();
        // A null reference centres the dialog on the screen.
        this.setLocationRelativeTo(null);
        // Replaces the placeholder model from initComponents; theme index i stands for theme
        // number i + 1.
        jComboBox_theme.setModel(new DefaultComboBoxModel(new String[] { "Black Moon", "White Magic" }));
        // Index order matches the zone codes used below and in Save: 0 LOCAL, 1 IST, 2 JST, 3 GMT,
        // 4 EST, 5 SGT.
        jComboBox_timeZone.setModel(new DefaultComboBoxModel(new String[] { "LOCAL", "INDIA", "JAPAN", "ENGLAND", "USA","SIGAPORE" }));
        
        // If this is null, each combo stays on its first item, which a new DefaultComboBoxModel
        // selects, and the checkbox stays unticked.
        Settings settings = SettingsOperation.fetchSettings();
        
        
        
        if(settings!=null){
            // Theme numbers 1 and 2 map to indexes 0 and 1; JComboBox rejects an index at or past
            // the item count with an IllegalArgumentException.
            jComboBox_theme.setSelectedIndex(settings.getTheme()-1);
            jCheckBox_alwaysontop.setSelected(settings.getAlwaysOntop());

            // Codes are trimmed before comparing; a code matching none of these leaves LOCAL
            // selected and the clock's tooltip unchanged.
            if(settings.getTimeZone().trim().equals("IST")){
                jComboBox_timeZone.setSelectedIndex(1);
                 clock.setToolTipText("Time in India");
            }else if(settings.getTimeZone().trim().equals("JST")){
                jComboBox_timeZone.setSelectedIndex(2);
                clock.setToolTipText("Time in Japan");
            }else if(settings.getTimeZone().trim().equals("GMT")){
                jComboBox_timeZone.setSelectedIndex(3);
                clock.setToolTipText("Time in England, United Kingdom");
            }
            else if(settings.getTimeZone().trim().equals("EST")){
                jComboBox_timeZone.setSelectedIndex(4);
                clock.setToolTipText("Time in Washington, DC, USA");
            }
            else if(settings.getTimeZone().trim().equals("SGT")){
                jComboBox_timeZone.setSelectedIndex(5);
                clock.setToolTipText("Time in Singapore");
            }
            else if(settings.getTimeZone().trim().equals("LOCAL")){
                jComboBox_timeZone.setSelectedIndex(0);
                clock.setToolTipText("Local Time");
            }
            
        }
    }
    
    /**
     * Creates the widgets and lays them out with GroupLayout: the labels form a left column with
     * the combos to their right, then the checkbox, then the two buttons at the bottom right; pack
     * sizes the dialog to fit.
     */
    private void initComponents() {
        
                        jPanel1 = new JPanel();
        jComboBox_theme = new JComboBox();
        jLabel1 = new JLabel();
        jCheckBox_alwaysontop = new JCheckBox();
        jButton_save = new JButton();
        jButton_cancel = new JButton();
        jLabel2 = new JLabel();
        jComboBox_timeZone = new JComboBox();
        // Closing the window disposes it without saving, the same as Cancel.
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Settings");
        setResizable(false);
        jPanel1.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.RAISED));
        jPanel1.setToolTipText("Settings");
        // Placeholder items, replaced by the main constructor.
        jComboBox_theme.setModel(new DefaultComboBoxModel(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        jLabel1.setHorizontalAlignment(SwingConstants.CENTER);
        jLabel1.setText("Theme:");
        jCheckBox_alwaysontop.setText("Always on top");
        jButton_save.setText("Save");
        jButton_save.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButton_saveActionPerformed(evt);
            }
        });
        jButton_cancel.setText("Cancel");
        jButton_cancel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButton_cancelActionPerformed(evt);
            }
        });
        jLabel2.setText("Time Zone:");
        jComboBox_timeZone.setModel(new DefaultComboBoxModel(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
                jPanel1Layout.createParallelGroup(Alignment.LEADING)
                .addGroup(jPanel1Layout.createSequentialGroup()
                        .addContainerGap()
                        .addGroup(jPanel1Layout.createParallelGroup(Alignment.LEADING)
                                .addGroup(Alignment.TRAILING, jPanel1Layout.createSequentialGroup()
                                        .addGroup(jPanel1Layout.createParallelGroup(Alignment.TRAILING)
                                                .addGroup(jPanel1Layout.createSequentialGroup()
                                                        .addComponent(jCheckBox_alwaysontop)
                                                        .addPreferredGap(ComponentPlacement.RELATED, 25, Short.MAX_VALUE))
                                                        .addGroup(jPanel1Layout.createSequentialGroup()
                                                                .addComponent(jButton_save)
                                                                .addPreferredGap(ComponentPlacement.UNRELATED)))
                                                                .addComponent(jButton_cancel))
                                                                .addGroup(Alignment.TRAILING, jPanel1Layout.createSequentialGroup()
                                                                        .addGroup(jPanel1Layout.createParallelGroup(Alignment.LEADING)
                                                                                .addComponent(jLabel1)
                                                                                .addComponent(jLabel2))
                                                                                .addPreferredGap(ComponentPlacement.RELATED, 15, Short.MAX_VALUE)
                                                                                .addGroup(jPanel1Layout.createParallelGroup(Alignment.LEADING, false)
                                                                                        .addComponent(jComboBox_timeZone, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                                                                        .addComponent(jComboBox_theme, 0, 115, Short.MAX_VALUE))))
                                                                                        .addGap(14, 14, 14))
                );
        // Forces Save and Cancel to the same width.
        jPanel1Layout.linkSize(SwingConstants.HORIZONTAL, new Component[] {jButton_cancel, jButton_save});
        jPanel1Layout.setVerticalGroup(
                jPanel1Layout.createParallelGroup(Alignment.LEADING)
                .addGroup(jPanel1Layout.createSequentialGroup()
                        .addContainerGap()
                        .addGroup(jPanel1Layout.createParallelGroup(Alignment.BASELINE)
                                .addComponent(jLabel1)
                                .addComponent(jComboBox_theme, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                                .addGap(18, 18, 18)
                                .addGroup(jPanel1Layout.createParallelGroup(Alignment.BASELINE)
                                        .addComponent(jComboBox_timeZone, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(jLabel2))
                                        .addPreferredGap(ComponentPlacement.RELATED, 17, Short.MAX_VALUE)
                                        .addComponent(jCheckBox_alwaysontop)
                                        .addGap(18, 18, 18)
                                        .addGroup(jPanel1Layout.createParallelGroup(Alignment.BASELINE)
                                                .addComponent(jButton_cancel)
                                                .addComponent(jButton_save))
                                                .addGap(26, 26, 26))
                );
        // The panel fills the content pane, with container gaps on each side.
        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                        .addContainerGap()
                        .addComponent(jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addContainerGap())
                );
        layout.setVerticalGroup(
                layout.createParallelGroup(Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                        .addContainerGap()
                        .addComponent(jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addContainerGap())
                );
        pack();        
    }
    
    /**
     * Builds a new Settings from the controls rather than editing the loaded one, so every saved
     * field comes from this form.
     */
    private void jButton_saveActionPerformed(ActionEvent evt) {
        Settings settings = new Settings();
        settings.setAlwaysOntop(jCheckBox_alwaysontop.isSelected());
        // Inverse of the constructor's mapping: index 0 saves theme 1 and selects the first image.
        settings.setTheme(jComboBox_theme.getSelectedIndex()+1);
        if(settings.getTheme()==1 )
            imageName="clock1.png";
        else
            imageName="clock2.png";
        
        // Each index from 0 to 5 sets its zone code and the matching tooltip text.
        if(jComboBox_timeZone.getSelectedIndex()==1){
            settings.setTimeZone("IST");
            clock.setToolTipText("Time in India");
        }
        else if(jComboBox_timeZone.getSelectedIndex()==2){
            settings.setTimeZone("JST");
            clock.setToolTipText("Time in Japan");
        }
        else if(jComboBox_timeZone.getSelectedIndex()==3){
            settings.setTimeZone("GMT");
            clock.setToolTipText("Time in England, United Kingdom");
        }
        
        else if(jComboBox_timeZone.getSelectedIndex()==4){
            settings.setTimeZone("EST");
            clock.setToolTipText("Time in Washington, DC, USA");
        }
        
        else if(jComboBox_timeZone.getSelectedIndex()==5){
            settings.setTimeZone("SGT");
            clock.setToolTipText("Time in Singapore");
        }
        else if(jComboBox_timeZone.getSelectedIndex()==0){
            settings.setTimeZone("LOCAL");
            clock.setToolTipText("Local Time");
        }
        
        // Writes the public field directly; it must be set before update so the repaint already
        // uses the new zone.
        clock.timeZone = settings.getTimeZone();
        // Loads the chosen face image from the classpath's /images folder each time Save runs.
        clock.setIcon(new ImageIcon(getClass().getResource("/images/"+imageName)));
        clock.update();
        
        alwaysOntop = settings.getAlwaysOntop();
        // Takes effect on the open clock dialog at once.
        analogClock.setAlwaysOnTop(alwaysOntop);
        //save
        SettingsOperation.saveSettings(settings);
        this.dispose();
    }
    
    private void jButton_cancelActionPerformed(ActionEvent evt) {
        // Discards the controls' state, so the clock and the stored settings stay as they were.
        this.dispose();
    }
    /**
     * Assigned in initComponents, so any use must come after that call, as the main constructor's
     * setModel calls do.
     */
    private JButton jButton_cancel;
    private JButton jButton_save;
    private JCheckBox jCheckBox_alwaysontop;
    private JComboBox jComboBox_timeZone;
    private JComboBox jComboBox_theme;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JPanel jPanel1;
}
