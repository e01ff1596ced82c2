package pt.vodafone.tvnetvoz.model;

parcelable ChannelPacks;
