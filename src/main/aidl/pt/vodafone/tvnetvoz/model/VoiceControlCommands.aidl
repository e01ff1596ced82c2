package pt.vodafone.tvnetvoz.model;

parcelable VoiceControlCommands;
