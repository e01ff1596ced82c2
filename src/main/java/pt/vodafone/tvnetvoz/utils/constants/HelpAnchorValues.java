package pt.vodafone.tvnetvoz.utils.constants;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface HelpAnchorValues {
    String HELP_ROOTED_DEVICES = "Equipamentos rooted";
    String HELP_FORGOT_PASS = "Esqueci-me da minha password. Como a posso recuperar?";
    String HELP_ANCHOR = "Anchor";
    /**
     * Unicode escapes keep the accented text independent of the source file's encoding.
     */
    String HELP_INIT_TV_VODAFONE_SESSION = "Iniciar Sess\u00e3o";
    String HELP_TROUBLE_WATCHING_VIDEO = "Dificuldades em ver v\u00eddeo";
}
