#!/usr/bin/perl
# Staged build: copies the source roots into one folder, leaving out the sources that pom.xml's
# <staged.exclude> lists (a line ending in "/" leaves out a folder, any other line one file; paths are
# relative to a source root). Kotlin and javac compile the copy.
# Usage: stage-sources.pl <out dir> <pom.xml, or a file with the list> <source root>...
use strict; use warnings; use File::Find; use File::Path qw(make_path remove_tree); use File::Copy;
my ($out, $from, @roots) = @ARGV;
my $list = do { local $/; open my $h, '<', $from or die "$from: $!"; <$h> };
if ($from =~ /\.xml$/) { ($list) = $list =~ m{<staged\.exclude>(.*?)</staged\.exclude>}s or die "no <staged.exclude> in $from" }
my (@dirs, %files);
for (split /\n/, $list) { s/^\s+|\s+$//g; next if $_ eq '' || /^#/; if (m{/$}) { push @dirs, $_ } else { $files{$_} = 1 } }
remove_tree($out); make_path($out);
my ($kept, $left) = (0, 0);
for my $root (@roots) {
  next unless -d $root;
  find({ no_chdir => 1, wanted => sub {
    return unless -f $_ && /\.(java|kt)$/;
    (my $rel = $_) =~ s{^\Q$root\E/}{};
    if ($files{$rel} || grep { index($rel, $_) == 0 } @dirs) { $left++; return }
    my $dest = "$out/$rel"; (my $d = $dest) =~ s{/[^/]+$}{}; make_path($d);
    copy($_, $dest) or die "copy $_: $!"; $kept++;
  } }, $root);
}
print "stage-sources: $kept sources staged, $left left out\n";
